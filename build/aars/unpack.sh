#!/usr/bin/env bash
# Unzips each copied AAR to <target>/aar/<name>/ and its classes.jar and libs/*.jar into <target>/classes.
set -euo pipefail
target=$1
rm -rf "$target/aar"
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aar-files/*.aar; do
    name=$(basename "$f" .aar)
    mkdir -p "$target/aar/$name"
    unzip -qo "$f" -d "$target/aar/$name"
    for jar in "$target/aar/$name/classes.jar" "$target/aar/$name"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' \
            'META-INF/versions/*/module-info.class' -d "$target/classes"
    done
done
