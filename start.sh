#!/usr/bin/env bash
# Starts the stand-in servers and runs the demo app under Robolectric, pressing the steps given:
#   ./start.sh [--shot FILE] btn_login btn_pay "click 退出" back ...
set -euo pipefail
cd "$(dirname "$0")"
shot=""
if [ "${1:-}" = "--shot" ]; then shot="$(realpath -m "$2")"; shift 2; fi
steps=""
for s in "$@"; do steps="$steps${steps:+|}$s"; done
mvn -B -q test -Dtest=DemoRunner -Dsurefire.failIfNoSpecifiedTests=false \
  "-Ddemo.steps=$steps" "-Ddemo.shot=$shot" 2>&1 | grep -v '^\[INFO\]\|^$' || true
