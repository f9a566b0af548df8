#!/usr/bin/env bash
# Run from the repository root by app/pom.xml at generate-sources:
#   build/generate.sh <app target dir>
# 1. Debian's aidl makes the Java of src/main/aidl.
# 2. Debian's aapt makes R (net.galtaro.ags, base.mvp.core and each AAR's package) and the resource APK
#    that Robolectric reads.
set -euo pipefail
target=$1
root=$(pwd)
aars=$root/build/aars/target/aar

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
