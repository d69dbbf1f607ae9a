#!/usr/bin/env bash
# Starts the stand-in servers and runs the demo app under Robolectric, doing the steps given in order:
#   ./start.sh [--shot FILE] "click 立即下载" allow allow btn_login "click 进入游戏" btn_pay back "click 退出"
set -euo pipefail
cd "$(dirname "$0")"
shot=""
if [ "${1:-}" = "--shot" ]; then shot="$(realpath -m "$2")"; shift 2; fi
steps=""
for s in "$@"; do steps="$steps${steps:+|}$s"; done
mvn -B -q test -DskipTests
[ -f target/test-cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  "-Ddemo.steps=$steps" "-Ddemo.shot=$shot" \
  -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/test-cp.txt)" \
  org.junit.runner.JUnitCore com.quicksdk.test.DemoRunner
