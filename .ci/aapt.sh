#!/usr/bin/env bash
# Unpacks the aar dependencies (classes into target/classes or target/test-classes) and runs
# Debian's aapt over the app's and the aars' resources: R classes and target/resources.ap_.
# Arguments: the compile-scope aar classpath, the test-scope aar classpath.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aars $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
IFS=: read -ra COMPILE <<< "${1:-}"
IFS=: read -ra TEST <<< "${2:-}"
RES=(); PKGS=(); n=0
unpack() { # aar, classes dir
    n=$((n + 1)); local d=$T/aars/$n
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
}
for a in "${COMPILE[@]}"; do [ -n "$a" ] && unpack "$a" $T/classes; done
for a in "${TEST[@]}"; do
    [ -n "$a" ] || continue
    case ":${1:-}:" in *":$a:"*) continue ;; esac
    unpack "$a" $T/test-classes
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${RES[@]}" -A src/main/assets \
    ${EXTRA:+--extra-packages "$EXTRA"} -m -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=org.valtavo.master
PROPS
