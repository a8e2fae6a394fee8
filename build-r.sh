set -e
mkdir -p target/classes target/generated-sources/r
cd target/aar
S=""; P=""
for a in *.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "../$a")
  if [ -f "$d/classes.jar" ]; then (cd ../classes && jar xf "../aar/$d/classes.jar"); fi
  if [ -d "$d/res" ]; then S="$S -S target/aar/$d/res"; fi
  P="$P$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2):"
done
rm -rf ../classes/META-INF
cd ../..
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F target/resources.ap_ --extra-packages "${P}com.yc.basis"
