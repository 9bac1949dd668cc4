#!/bin/sh
# Builds if needed, then starts the game stand-in through the loader stand-in with the mod's mixins.
# The game's console reads standard input; extra arguments (e.g. --gameDir DIR) go to the game.
set -e
d=$(cd "$(dirname "$0")" && pwd)
cp="$d/target/classpath.txt"
if [ ! -f "$cp" ] || [ -n "$(find "$d/src" "$d/stubs" "$d/pom.xml" -newer "$cp" | head -n 1)" ]; then
    mvn -q -B -f "$d/pom.xml" compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile="$cp" >&2
    touch "$cp"
fi
exec java -cp "$d/target/classes:$(cat "$cp")" standin.loader.Launcher --mixin svenswiki.mixins.json "$@"
