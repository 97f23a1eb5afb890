#!/bin/sh
# Unpacks the AARs in target/aar into target/classes; aapt makes the R classes and target/app.apk.
set -e
t=target; mkdir -p $t/lib $t/gen $t/classes
pk=; sa=
for a in $t/aar/*.aar; do
  d=$t/lib/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
  [ -d $d/res ] || continue
  # aapt 29 rejects what newer AAR tooling writes
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
  sa="$sa -S $d/res"; pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $sa \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pk#:} -J $t/gen -F $t/app.apk
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
