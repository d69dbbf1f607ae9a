package com.taptap.sdk.login.impl.data.model

import android.app.Activity
import android.content.Intent

enum class LoginTypes(val value: String) {
    CLIENT("client"),
    WEB("web");

    companion object {
        /**
         * CLIENT when an installed client app answers the action, WEB otherwise.
         */
        fun from(activity: Activity, actions: Actions): LoginTypes =
            if (activity.packageManager.resolveActivity(Intent(actions.action), 0) != null) CLIENT else WEB
    }
}
