#!/usr/bin/env bash
# Links the app's and the AARs' resources with Debian's aapt, pinning R.java's ids, compiles the
# libraries' R classes, unpacks the AARs' classes and points Robolectric at the resource apk.
set -e
T=target; rm -rf $T/aar $T/gen $T/pub; mkdir -p $T/aar $T/classes $T/gen $T/pub/values $T/test-classes/com/android/tools
res=(); pk=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  if [ -d $d/res ] && [ -s $d/R.txt ]; then
    rm -rf $d/res/*-v31; sed -i 's/<id name=/<item type="id" name=/; s/<attr format="[^"]*" name="android:/<attr name="android:/g' $d/res/values*/*.xml
    sed -i 's#"@id/#"@+id/#g' $d/res/layout*/*.xml 2>/dev/null || true
    res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
done
awk 'BEGIN { print "<resources>" } /static final class/ { t = $5 }
  /public static int/ { n = $4; if (t == "style") gsub(/_/, ".", n); sub(/;/, "", $6)
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, n, $6
    if (t == "id") printf "<item type=\"id\" name=\"%s\"/>\n", n }
  END { print "</resources>" }' src/main/java/com/milelia/app/R.java > $T/pub/values/public.xml
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/pub "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pk[*]}")" -J $T/gen -F $T/resources.apk
rm $T/gen/com/milelia/app/R.java
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.milelia.app\n' \
  "$PWD/$T/resources.apk" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
