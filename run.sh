#!/usr/bin/env bash
# Starts the stand-in server on a local port, then the app under Robolectric from its launcher
# activity, worked from a file of steps; the screen is printed after each step.
set -euo pipefail
cd "$(dirname "$0")"
steps=$(realpath "${1:?usage: ./run.sh STEPS_FILE}")
port=${PORT:-18080}
mvn -B -q -ntp test-compile
mvn -B -q -ntp -f stubs/server exec:java -Dexec.args="$port" > stubs/server/target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
    (echo > "/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
    sleep 0.1
done
# the phone's location fix, as with location on (LAT, LON and ADDRESS change it)
mvn -B -q -ntp -pl app -am test-compile surefire:test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -Dwinretail.server="http://127.0.0.1:$port/" \
    -Dwinretail.location.latitude="${LAT:-30.2775}" -Dwinretail.location.longitude="${LON:-120.1322}" \
    -Dwinretail.location.address="${ADDRESS:-浙江省杭州市西湖区文三路}" \
    -Dsurefire.printSummary=false
