#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, makes R and the resource package with Debian's aapt, and puts
# Glide 3 (built against android.support.v4.app) on the classpath with its fragment references
# pointed at androidx, as Jetifier did.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
res_args=()
packages=()
unpack() { # folder of AARs, classes folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' >/dev/null 2>&1
    done
    if [ "$2" = "$target/classes" ]; then
      [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
}
mkdir -p $target/classes $target/test-classes $target/generated-sources/r
unpack $aars/main $target/classes
unpack $aars/test $target/test-classes
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J $target/generated-sources/r -F $target/resources.ap_
java -cp "$aars/tools/asm.jar:$aars/tools/asm-commons.jar" build/JetifyGlide.java "$aars/tools/glide.jar" $target/classes
