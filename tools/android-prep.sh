#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project's base directory:
#   bash tools/android-prep.sh ${project.build.directory}
# 1. unpacks each AAR that maven-dependency-plugin listed in target/aars-{main,test}.txt;
#    its classes.jar (and libs/*.jar) go into target/classes, test-only AARs into target/test-classes,
# 2. runs aapt over the app's res/ and every AAR's res/: R.java (final ids) for the app and, like
#    Gradle, for every library package whose AAR has a non-empty R.txt; plus target/resources.ap_,
#    the binary resources (and assets) that Robolectric loads,
# 3. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
# Needs Debian's aapt, android-framework-res and unzip.
set -euo pipefail
T=${1:?usage: android-prep.sh BUILD_DIR}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
main=$(tr ':' '\n' < "$T/aars-main.txt")
test=$(tr ':' '\n' < "$T/aars-test.txt" | grep -vxF -f <(echo "$main") || true)

res=() pkgs=() n=0
unpack() { # $1 = the .aar, $2 = where its classes go
  n=$((n + 1)); local d="$T/aars/$n-$(basename "$1" .aar)" j
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  [ "$2" = "$T/classes" ] || return 0   # test-only AARs: classes only
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
}
for a in $main; do unpack "$a" "$T/classes"; done
for a in $test; do unpack "$a" "$T/test-classes"; done

app=(); [ -d src/main/res ] && app=(-S src/main/res)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
libs=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
extra=(); [ -n "$libs" ] && extra=(--extra-packages "$libs")
# the app's res/ first: of several -S the first wins, the others are overlays (--auto-add-overlay)
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK" \
  "${app[@]}" "${res[@]}" "${assets[@]}" "${extra[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
echo "android-prep: $n AARs, $((${#res[@]} / 2)) res dirs, R.java for the app and ${libs//:/ }"
