#!/bin/bash
# Android side of the Maven build (run by maven-antrun in generate-sources, from the project root):
# unpacks the AARs that maven-dependency copied, links all resources with Debian's aapt into R.java for
# every package and target/resources.ap_ (read by Robolectric), and generates the missing view bindings.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=com.hh.hre.thh:com.hh.hre.che:com.hh.hre.she:com.hh.hre.ehr:com.hh.hre.rht:com.hh.uhi:com.hh.nht:com.evvara.health:com.tormeria.module.religion:com.hh.lhe.hh5:com.hhh.lhe.ehp:com.necer
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/generated-sources/viewbinding

# 1. Unpack each AAR once; its classes go to target/classes (test-scope ones to target/test-classes).
unpack() { # $1 = aar file, $2 = class output dir
  local name d
  name=$(basename "$1" .aar); d=$T/aar/$name
  [ -f "$d/.done" ] && return 0
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'module-info.class'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'module-info.class'; done
  if [ -d "$d/res" ]; then
    # aapt v1 cannot read a few newer forms in library resources.
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr[^>]*name="android:/ s/ format="[^"]*"//' {} +
    find "$d/res" -name '*.xml' \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  touch "$d/.done"
}
for f in $T/aar-files/main/*.aar; do [ -f "$f" ] && unpack "$f" $T/classes; done
for f in $T/aar-files/test/*.aar; do
  [ -f "$f" ] || continue
  [ -f "$T/aar-files/main/$(basename "$f")" ] || unpack "$f" $T/test-classes
done

# 2. Link resources: the app's res first (it wins), then every main library's res.
libs=(); pkgs=()
for f in $T/aar-files/main/*.aar; do
  [ -f "$f" ] || continue
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d/res" ] && libs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$APP_PACKAGES; for p in "${pkgs[@]}"; do extra="$extra:$p"; done
stamp=$( (find src/main/res src/main/AndroidManifest.xml -type f -print0 2>/dev/null | sort -z | xargs -0 md5sum; echo "$extra") | md5sum)
if [ ! -f $T/resources.ap_ ] || [ "$(cat $T/aapt.stamp 2>/dev/null)" != "$stamp" ]; then
  rm -f $T/resources.ap_
  if ! aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
      -S src/main/res "${libs[@]}" --extra-packages "$extra" \
      -J $T/generated-sources/r -F $T/resources.ap_ > $T/aapt.log 2>&1; then
    cat $T/aapt.log >&2; echo "aapt failed" >&2; exit 1
  fi
  grep -v -e 'nothing matches overlay file' -e '^$' $T/aapt.log || true
  echo "$stamp" > $T/aapt.stamp
fi

# 3. View bindings that the code imports and the tree lacks, generated from their layouts.
java build/GenBindings.java src/main/java src/main/res $T/generated-sources/viewbinding

# 4. The compiled source set: src/main/java less build/excluded-sources.txt (exact paths), stubs/ and the bindings.
out=$T/src-main
rm -rf $out.new; mkdir -p $out.new
(cd src/main/java && find . -type f | sed 's#^\./##' | sort) \
  | grep -vxF -f <(grep -v -e '^#' -e '^$' build/excluded-sources.txt) > $T/sources.txt || true
tar -C src/main/java -cf - -T $T/sources.txt | tar -C $out.new -xf -
cp -rp stubs/java/. $T/generated-sources/viewbinding/. $out.new/
rm -rf $out; mv $out.new $out
