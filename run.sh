#!/bin/bash
# Runs the mod on the stand-in host (stubs/): console commands from standard input, e.g. ./run.sh < script.txt.
# Builds nothing: build once with `mvn -q package -DskipTests` (or `mvn -q verify`).
set -e
cd "$(dirname "$0")"
AGENT=stubs/target/puyu-stubs-1.0.0-agent.jar
for f in "$AGENT" stubs/target/classes target/mod/classes; do
    [ -e "$f" ] || { echo "run.sh: $f is missing; build first with: mvn -q package -DskipTests" >&2; exit 1; }
done
# The stand-in's libraries (Mixin, ASM, Guava, Gson), resolved once by Maven and cached.
CP=target/standin.classpath
if [ ! -s "$CP" ] || [ stubs/pom.xml -nt "$CP" ] || [ pom.xml -nt "$CP" ]; then
    mvn -q -f stubs/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/$CP" >&2
fi
exec java -javaagent:"$AGENT" -cp "stubs/target/classes:target/mod/classes:$(cat "$CP")" standin.Launcher
