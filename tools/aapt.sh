#!/bin/bash
# Makes R.java for the app's package and every other package whose R the code names, and the
# resource APK that Robolectric loads, from src/main/res, src/main/assets and the libraries' res (libs/target/aars).
# usage: tools/aapt.sh OUT_DIR   (writes OUT_DIR/r/**/R.java, OUT_DIR/resources.ap_, OUT_DIR/test-config)
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/r" "$out/test-config/com/android/tools"

# Packages whose R the code imports or names, less those with a hand-written R.java.
own=$( (grep -rhoE "^import ([a-z][a-z0-9_]*\.)+R(;|\s*$)" "$root/src/main/java" "$root/stubs" 2>/dev/null \
          | sed -E 's/^import (.*)\.R(;|\s*)$/\1/';
        grep -rhoE "\b([a-z][a-z0-9_]*\.){2,}R\.(string|id|layout|drawable|color|dimen|style|styleable|attr|anim|array|integer|plurals|xml|raw|menu|mipmap|font|bool)\b" \
          "$root/src/main/java" "$root/stubs" 2>/dev/null | sed -E 's/\.R\.[a-z]+$//';
        grep -rhoE "(^|[^.A-Za-z0-9_])[a-z][a-z0-9_]*\.R\.(string|id|layout|drawable|color|dimen|style|styleable|attr|anim|array|integer|plurals|xml|raw|menu|mipmap|font|bool)\b" \
          "$root/src/main/java" "$root/stubs" 2>/dev/null | sed -E 's/^[^a-z]*//; s/\.R\.[a-z]+$//' | grep -vx android) | sort -u || true)
written=$(find "$root/src/main/java" "$root/stubs" -name R.java 2>/dev/null \
          | xargs -r grep -h "^package " | sed -E 's/package ([^;]*);.*/\1/' | sort -u || true)
libs=()
packages=()
for dir in "$root"/libs/target/aars/*/; do
    if [ -d "$dir/res" ]; then libs+=(-S "$dir/res"); fi
    packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' $own "${packages[@]}" | grep -vxF -e com.tortetia.litegames $(printf -- '-e %s ' $written) | sort -u | paste -sd: -)

assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${libs[@]}" "${assets[@]}" \
    -I "$framework" -J "$out/r" -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.tortetia.litegames
PROPS
