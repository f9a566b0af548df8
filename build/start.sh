#!/bin/sh
# The start command: starts the stub server (stubs/server), runs the app's launcher under Robolectric against it
# and prints the screen it shows, its visible texts and where its screenshot is (app/target/start-screen.png).
# Optional: LOGIN=amira@sns.test:Member123! build/start.sh starts with that session stored.
cd "$(dirname "$0")/.." || exit 1
exec mvn -B -o -q -pl app -am test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dlogin="${LOGIN:-}" "$@"
