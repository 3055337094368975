#!/usr/bin/env bash
# Starts the app on the device stand-in (Device.java), building first; commands come from
# standard input, one a line: tap <id> [row], back, wait <seconds>, shot <file.png>, allow, deny, quit.
set -euo pipefail
cd "$(dirname "$0")/../../.."
mvn -q test-compile </dev/null >&2
mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/device-classpath.txt </dev/null >&2
exec java -cp "target/test-classes:target/classes:$(cat target/device-classpath.txt)" \
  --add-opens java.base/java.io=ALL-UNNAMED -Djava.library.path=target/native \
  -Drobolectric.usePreinstrumentedJars=false device.Device
