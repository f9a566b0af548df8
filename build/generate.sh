#!/usr/bin/env bash
# Run from the repository root by app/pom.xml at generate-sources:
#   build/generate.sh <app target dir> <listed|all>
# 1. target/compile-set: links to the files of src/main/java that compile, i.e. all of them less those that
#    build/does-not-compile-yet.txt lists ("all" takes every file: build/compile-all.sh).
# 2. Debian's aidl makes the Java of src/main/aidl.
# 3. Debian's aapt makes R (net.galtaro.ags, base.mvp.core and each AAR's package) and the resource APK
#    that Robolectric reads.
set -euo pipefail
target=$1
set_kind=${2:-listed}
root=$(pwd)
aars=$root/build/aars/target/aar

rm -rf "$target/compile-set"
mkdir -p "$target/compile-set"
listed=$(mktemp)
if [ "$set_kind" = all ]; then : > "$listed"; else
    sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/does-not-compile-yet.txt | { grep -v '^$' || true; } | sort -u > "$listed"
fi
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./|src/main/java/|' | sort) \
    | comm -23 - "$listed" | while read -r f; do
        rel=${f#src/main/java/}
        mkdir -p "$target/compile-set/$(dirname "$rel")"
        ln -s "$root/$f" "$target/compile-set/$rel"
    done
rm -f "$listed"

rm -rf "$target/generated-sources/aidl" "$target/generated-sources/r"
mkdir -p "$target/generated-sources/aidl" "$target/generated-sources/r"
if [ -d src/main/aidl ]; then
    find src/main/aidl -name '*.aidl' -path '*/app/*' | while read -r f; do
        aidl -I src/main/aidl -o "$target/generated-sources/aidl" "$f"
    done
fi

res_args=(-S src/main/res)
packages=base.mvp.core
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" "${asset_args[@]}" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
