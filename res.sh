# Run by Maven (generate-sources): fetches the libraries below, puts their classes into
# target/classes and links their resources with the app's by Debian's aapt into the R classes and
# target/resources.ap_, which Robolectric reads. Maven resolves none of them itself: the AARs' POMs
# name their AAR dependencies as jars.
set -e
libs="androidx.activity:activity:1.2.4:aar androidx.appcompat:appcompat:1.3.1:aar
androidx.appcompat:appcompat-resources:1.3.1:aar androidx.arch.core:core-runtime:2.1.0:aar
androidx.constraintlayout:constraintlayout:2.1.0:aar androidx.core:core:1.5.0:aar
androidx.customview:customview:1.0.0:aar androidx.drawerlayout:drawerlayout:1.0.0:aar
androidx.exifinterface:exifinterface:1.3.6:aar androidx.fragment:fragment:1.3.6:aar
androidx.lifecycle:lifecycle-livedata-core:2.3.1:aar androidx.lifecycle:lifecycle-runtime:2.3.1:aar
androidx.lifecycle:lifecycle-viewmodel:2.3.1:aar androidx.loader:loader:1.0.0:aar
androidx.recyclerview:recyclerview:1.2.1:aar androidx.savedstate:savedstate:1.1.0:aar
androidx.tracing:tracing:1.0.0:aar androidx.vectordrawable:vectordrawable:1.1.0:aar
androidx.vectordrawable:vectordrawable-animated:1.1.0:aar com.github.bumptech.glide:gifdecoder:4.16.0:aar
com.github.bumptech.glide:glide:4.16.0:aar com.qmuiteam:qmui:2.0.1:aar
androidx.test:monitor:1.8.0:aar androidx.test.espresso:espresso-idling-resource:3.7.0:aar
androidx.annotation:annotation:1.5.0:jar androidx.collection:collection:1.1.0:jar
androidx.arch.core:core-common:2.1.0:jar androidx.lifecycle:lifecycle-common:2.3.1:jar
androidx.constraintlayout:constraintlayout-core:1.0.0:jar com.github.bumptech.glide:disklrucache:4.16.0:jar
org.jetbrains.kotlin:kotlin-stdlib:1.9.21:jar"
mkdir -p target && cd target
mkdir -p libs unpacked classes generated-sources/r test-classes/com/android/tools
if [ ! -f libs/fetched ]; then
    for lib in $libs; do
        IFS=: read -r group artifact version type <<< "$lib"
        items+="<artifactItem><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>$type</type></artifactItem>"
    done
    echo "<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId><artifactId>libs</artifactId><version>1</version>
<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration>
<outputDirectory>libs</outputDirectory><artifactItems>$items</artifactItems></configuration></plugin></plugins></build></project>" > libs.xml
    mvn -B -q -f libs.xml dependency:copy
    touch libs/fetched
fi
res=() packages=()
for lib in libs/*.jar; do
    unzip -qqo "$lib" -x 'META-INF/*' -d classes
done
for aar in libs/*.aar; do
    dir=unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d classes
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 reads neither of these aapt2 forms
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        res+=(-S "$dir/res")
        packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
    fi
done
manifest=$(realpath ../src/main/AndroidManifest.xml)
aapt package -f -m --auto-add-overlay -M "$manifest" -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.talroria.jia.das\n' \
    "$PWD/resources.ap_" "$manifest" > test-classes/com/android/tools/test_config.properties
