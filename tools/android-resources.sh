#!/usr/bin/env bash
# Does the Android steps Maven has no plugin for (run by pom.xml at generate-sources):
# unpacks each library AAR (its classes onto the class path, its res for aapt), jetifies the one
# AAR that still names android.support classes, and runs Debian's aapt for R and the resources file
# that Robolectric loads (target/resources.ap_).
set -euo pipefail
base=$1
target=$base/target
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
unpacked=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes"
jetifier_cp=$(ls "$target"/jetifier/*.jar | tr '\n' ':')

unpack() { # aar, classes folder
  local d=$unpacked/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$d"
  if [[ $(basename "$1") == refresh-layout-kernel-* ]]; then
    jshell -R-Djetify.in="$d/classes.jar" -R-Djetify.out="$d/classes-x.jar" --class-path "$jetifier_cp" "$base/tools/jetify.jsh"
    mv "$d/classes-x.jar" "$d/classes.jar"
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  # aapt v1 does not know aapt2's <id name="x"/> form inside values
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
}

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"
  d=$unpacked/$(basename "$aar" .aar)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  case "$pkg" in androidx.lifecycle.runtime|androidx.lifecycle.ktx) continue;; esac  # their R$id is in src/main/java
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then packages+=("$pkg"); fi
done
for aar in "$target"/test-aars/*.aar; do  # the test class path's own AARs (Robolectric's)
  [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$fw" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

# src/main/java/androidx/fragment/R$drawable.java holds that class with its pinned ids
perl -0pi -e 's/\n    public static final class drawable \{.*?\n    \}\n/\n/s' "$gen/androidx/fragment/R.java"

# copy-dependencies keeps old versions beside new ones: start from a fresh copy next time
rm -rf "$target/aars" "$target/test-aars"
