#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources):
#  1. explode every AAR that maven-dependency-plugin copied to target/aar/{main,test};
#     their classes.jar (+ libs/*.jar) go into target/classes resp. target/test-classes
#  2. aapt: app res + every library res (as overlays) -> R.java (app + library packages)
#     and target/resources.ap_ (read by Robolectric through test_config.properties)
set -euo pipefail
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk

explode() { # $1: folder with *.aar files, $2: where their classes go
  local aar d j
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
explode "$target/aar/main" "$target/classes"
explode "$target/aar/test" "$target/test-classes"

res=(-S "$base/src/main/res")
pkgs=()
for d in "$target"/aar/main/*/; do
  [ -d "$d" ] || continue
  d="${d%/}"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')")
done
mapfile -t pkgs < <(printf '%s\n' "${pkgs[@]}" | grep . | sort -u)
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${extra[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
