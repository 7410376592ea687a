#!/usr/bin/env bash
# Installs what the build needs from Debian where it is missing (aapt, the framework resources),
# then builds and runs the tests under Robolectric; Maven starts and stops the stub server.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mvn -B "$@" test
