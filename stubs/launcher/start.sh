#!/usr/bin/env bash
# Starts the program: the backend stand-in, then the app's launcher activity in the launcher
# stand-in (Launcher.java), which prints each screen that opens.
cd "$(dirname "$0")/../.."
java stubs/server/ShopServer.java 8080 &
server=$!
trap 'kill $server' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/8080) 2>/dev/null; do sleep 0.5; done
mvn -B -q -ntp test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false 2>&1 \
	| sed 's/\x1b\[0m//g' | grep -v "^Invalid ID 0x00000000.$\|WARN: Android SDK 3[67]"
