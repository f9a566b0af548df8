#!/usr/bin/env bash
# Compiles every file of src/main/java, build/does-not-compile-yet.txt aside, and writes the errors per file to
# app/target/compile-errors.txt (a count per file, then each message). Kotlin stops the build before javac, so
# the errors of Java files show once the Kotlin files compile.
set -uo pipefail
cd "$(dirname "$0")/.."
log=app/target/compile-all.log
mkdir -p app/target
[ -d build/aars/target/aar ] || mvn -B -q -pl build/aars install
mvn -B -o -q -Dcompile.set=all -pl app compile > "$log" 2>&1
out=app/target/compile-errors.txt
sed 's/\x1b\[[0-9;]*m//g' "$log" | grep -E '^\[ERROR\] /.*(\.kt: \(|\.java:\[)' | sed -e 's|^\[ERROR\] ||' -e 's|^.*/compile-set/|src/main/java/|' | sort -u > "$out.msgs"
{
    echo "# errors per file (compile-all)"
    sed -E 's/(\.kt|\.java)[:[].*/\1/' "$out.msgs" | sort | uniq -c | sort -rn
    echo
    cat "$out.msgs"
} > "$out"
rm -f "$out.msgs"
echo "$(grep -c . < <(sed -n '2,/^$/p' "$out" | grep -v '^$')) files with errors; see $out"
