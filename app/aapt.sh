#!/usr/bin/env bash
# Makes R (for the app, the kits and every AAR package) and the resource apk that Robolectric reads.
# Usage: aapt.sh REPO_ROOT TARGET_DIR
set -euo pipefail
root=$1
target=$2
aars=$root/android-libs/target/aar
work=$target/aapt
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen"

res_args=(-S "$root/src/main/res")
for extra in "$root"/stubs/*/res; do
  [ -d "$extra" ] && res_args+=(-S "$extra")
done
packages=com.velbelor.unibetkit:com.lorveren.kindredkit.widget:com.tealium.library
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  manifest_package=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$manifest_package" ] && packages=$packages:$manifest_package
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  # The old support library is there for Glide 3's classes only; its resources clash with AndroidX.
  case $name in support-*) continue ;; esac
  cp -r "$aar/res" "$work/$name"
  # Debian's aapt v1 reads neither <id/> values, format= on android: attrs in styleables,
  # nor forward references to ids declared in another file.
  find "$work/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr[^>]*name="android:/ s#[[:space:]]format="[^"]*"##' {} +
  find "$work/$name" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$work/$name")
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$gen" -F "$target/resources.ap_"
