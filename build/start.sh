#!/usr/bin/env bash
# Starts the app: the stub server and one example run under Robolectric that launches the
# launcher activity, lets it move on, prints the screen that shows with its texts and writes
# target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
exec bash build/test.sh -q -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false "$@"
