#!/usr/bin/env bash
# Runs at generate-sources (pom.xml): lays out the sources that compile, puts the AARs' classes on the class
# path, and links the resources with Debian's aapt into R classes and the package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

# 1. src/main/java less excluded-sources.txt, as a tree of links under target/src
rm -rf "$T/src"; mkdir -p "$T/src"
cp -rs "$PWD/src/main/java/." "$T/src/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' excluded-sources.txt | while read -r p; do
  [ -n "$p" ] && rm -rf "$T/src/$p"
done

# 2. each AAR unpacked under target/aars, and its classes.jar (and libs/*.jar) into target/classes
mkdir -p "$T/classes" "$T/aars"
for a in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    # aapt2's short form of an id item, which Debian's aapt reads only in the long form
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' {} +
  fi
done
for d in "$T"/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] || continue
    if [ "$j" -nt "$T/classes/.aar-$(basename "$d")-$(basename "$j")" ]; then
      unzip -qo "$j" -d "$T/classes"
      touch "$T/classes/.aar-$(basename "$d")-$(basename "$j")"
    fi
  done
done

# 3. resources: ours first, then each AAR's; R for our packages and for each AAR's package
res=(-S src/main/res)
pkgs=$(grep -v '^#' build/r-packages.txt | tr '\n' ':')
for d in "$T"/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs$p:"
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs%:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. where Robolectric finds them
mkdir -p "$T/generated-test-resources/robolectric/com/android/tools"
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.fenretec.tshop
PROPS

# 5. the native stand-ins, built with gcc and the JDK's JNI headers into target/native (the tests' java.library.path):
# the call engine (LeiaBoxEngine loads libmiriren.so) and game-play-lib (NativeInterface)
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$T/native"
for pair in stubs/com/miriren/common/enginer/miriren_engine.c:miriren stubs/native/game-play-lib.c:game-play-lib; do
  src=${pair%%:*} lib="$T/native/lib${pair##*:}.so"
  if [ "$src" -nt "$lib" ]; then gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" "$src" -o "$lib"; fi
done

