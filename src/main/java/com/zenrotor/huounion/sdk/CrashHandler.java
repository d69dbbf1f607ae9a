/*
 * Makes itself the JVM default uncaught-exception handler and keeps a link to whatever handler was
 * set before. HuoUnionSDK.onAppCreate registers it. On a crash it writes the stack trace and every
 * nested cause to the local exception log through LocalApi. It then hands the crash to the earlier
 * handler or, when there was none, runs HuoUnionSDK.onDestroy and exits the process.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.local.LocalApi;
import com.zenrotor.huounion.sdk.util.CloseUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //之前注册的默认UncaughtException处理类
    private Thread.UncaughtExceptionHandler previousHandler;

    //获取CrashHandler实例
    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    public void register() {
        // The earlier handler is read before this one replaces it, so it still runs after logging.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * uncaughtException 回调函数
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //导出异常信息
        saveExceptionLog(ex);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            // 没有之前的处理程序时, 销毁SDK并退出进程
            HuoUnionSDK.getInstance().onDestroy();
            // Exits with status 0 once the SDK's onDestroy has run.
            System.exit(0);
        }
    }

    public static class CrashHandlerHolder {
        private final static CrashHandler instance = new CrashHandler();
    }

    /**
     * 将异常堆栈追加到本地异常日志
     *
     * @return 是否已保存
     */
    private boolean saveExceptionLog(Throwable throwable) {
        if (null != throwable) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            LocalApi.getInstance().appendUncaughtExceptionLog(sw.toString());
            // Closed only after the text has been read and passed to LocalApi.
            CloseUtils.closeIO(pw, sw);
            return true;
        } else {
            return false;
        }
    }

}
