#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. links src/main/java into target/included-sources, less the excluded patterns;
#  2. unpacks every AAR of the class path (target/aars.txt): its jars into target/classes, its res for aapt;
#  3. runs aapt v1 over src/main/res and the AARs' res, writing R classes and target/resources.ap_.
# Arguments: target directory, excluded source patterns, extra R packages (colon separated).
set -euo pipefail
shopt -s globstar nullglob

base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
excludes=$2
extra_packages=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# 1. Sources
included=$out/included-sources
rm -rf "$included"
mkdir -p "$included"
declare -A skip
cd "$base/src/main/java"
for f in $excludes; do
  skip[$f]=1
done
while IFS= read -r f; do
  f=${f#./}
  [ -n "${skip[$f]:-}" ] && continue
  mkdir -p "$included/$(dirname "$f")"
  ln -s "$PWD/$f" "$included/$f"
done < <(find . -type f \( -name '*.java' -o -name '*.kt' \))

# 2. AARs
aars=$(tr ':' ' ' < "$out/aars.txt")
unpacked=$out/aars
if [ "$(cat "$unpacked/list.txt" 2>/dev/null)" != "$aars" ]; then
  rm -rf "$unpacked"
  mkdir -p "$unpacked" "$out/classes"
  for aar in $aars; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      unzip -q -o "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 fix-ups: no format on android: attrs, <id> as <item type="id">, @id/ as @+id/ outside values
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/(<attr name="android:[^"]*")( format="[^"]*")/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
        -e 's/<id name="([^"]*)"( *)\/>/<item type="id" name="\1"\2\/>/g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    fi
  done
  rm -f "$out"/classes/META-INF/*.SF "$out"/classes/META-INF/*.RSA "$out"/classes/META-INF/*.DSA
  find "$out/classes" -name module-info.class -delete
  echo "$aars" > "$unpacked/list.txt"
  rm -f "$out/resources.ap_"
fi

# 3. aapt
if [ ! -f "$out/resources.ap_" ] || [ -n "$(find "$base/src/main/res" "$base/src/main/assets" \
    "$base/src/main/AndroidManifest.xml" -newer "$out/resources.ap_" 2>/dev/null | head -n 1)" ]; then
  res_args=(-S "$base/src/main/res")
  packages=$extra_packages
  for aar in $aars; do
    dir=$unpacked/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    [ -n "$package" ] && packages=$packages:$package
  done
  asset_args=()
  [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
  rm -rf "$out/generated-sources/aapt"
  mkdir -p "$out/generated-sources/aapt"
  aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" -I "$framework" \
    --custom-package com.belnofen.cleaner --extra-packages "${packages#:}" \
    -J "$out/generated-sources/aapt" -F "$out/resources.ap_"
fi
