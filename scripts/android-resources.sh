#!/usr/bin/env bash
# Runs in generate-sources (called by exec-maven-plugin from the pom).
# 1. puts each unpacked AAR's classes.jar (and libs/*.jar) into target/classes
#    (test-scoped AARs into target/test-classes), since Maven puts no AAR on a class path;
# 2. runs Debian's aapt once over the app's res/ and every AAR's res/, writing R.java for the
#    app package and for each library package (--extra-packages), and a resources apk that
#    Robolectric's binary resource mode loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail

BASEDIR="$1"              # ${project.basedir}
TARGET="$2"               # ${project.build.directory}
FRAMEWORK_RES="${3:-/usr/share/android-framework-res/framework-res.apk}"

AAR_DIR="$TARGET/aar"            # one folder per AAR, unpacked here
AAR_TEST_DIR="$TARGET/aar-test"
R_DIR="$TARGET/generated-sources/r"
APK="$TARGET/resources.ap_"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

explode() {  # $1 = folder of .aar files (dependency:copy-dependencies), $2 = where to unpack them
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    unzip -qo "$f" -d "$2/$(basename "$f" .aar)"
  done
}
explode "$TARGET/aar-files" "$AAR_DIR"
# aapt 1 does not know the <id name="x"/> tag that newer AARs (lifecycle 2.3, savedstate 1.1) use
find "$AAR_DIR" -path '*/res/values*/*.xml' -exec \
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +
explode "$TARGET/aar-test-files" "$AAR_TEST_DIR"

unpack_classes() {  # $1 = dir of unpacked AARs, $2 = destination class dir
  local src="$1" dest="$2"
  mkdir -p "$dest"
  [ -d "$src" ] || return 0
  for aar in "$src"/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
  # keep surefire/javac from seeing a module descriptor or multi-release/signature leftovers
  rm -rf "$dest/module-info.class" "$dest/META-INF/versions" "$dest"/META-INF/*.SF "$dest"/META-INF/*.RSA "$dest"/META-INF/*.DSA "$dest/META-INF/MANIFEST.MF"
}
unpack_classes "$AAR_DIR" "$TARGET/classes"
unpack_classes "$AAR_TEST_DIR" "$TARGET/test-classes"

# Resource dirs: app first (highest priority), then each library that has res/.
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for aar in "$AAR_DIR"/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    RES_ARGS+=(-S "${aar}res")
  fi
  # a library needs its own R class only if it has resource symbols (non-empty R.txt)
  if [ -s "$aar/R.txt" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
  fi
done
EXTRA_ARGS=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA_ARGS=(--extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)")
fi

ASSET_ARGS=()
if [ -d "$BASEDIR/src/main/assets" ]; then ASSET_ARGS=(-A "$BASEDIR/src/main/assets"); fi

rm -rf "$R_DIR"; mkdir -p "$R_DIR"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_DIR" \
  "${EXTRA_ARGS[@]}" \
  -F "$APK"
