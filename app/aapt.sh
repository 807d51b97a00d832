#!/usr/bin/env bash
# Makes R for each R package that the code imports, and the resources apk with the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
top=$1; aars=$2; target=$3
packages=zct.hsgd.component:zct.hsgd.winbase:zct.hsgd.wingui:ixlaza.zct.hsgd.wincrm:zct.hsgd.nimsdk:zct.hsgd.qcloudsdk
packages=$packages:zct.hsgd.shelfmanagement:zct.hsgd.wechatbinding:zct.hsgd.hxdorder:zct.hsgd.wincrm
packages=$packages:zct.hsgd.wincrm.frame.order:zct.hsgd.wincrm.shumeng:zct.hsgd.imageloader:zct.hsgd.sharedsdk
packages=$packages:zct.hsgd.winscanner:com.velrorio.pay
res=(-S "$top/src/main/res")
while read -r dir; do res+=(-S "$dir"); done < "$aars/aar-res-dirs.txt"
packages=$packages:$(paste -sd: "$aars/aar-packages.txt")
gen=$target/generated-sources/r
# made aside, then each file moved in place, so that a build running meanwhile reads whole files
mkdir -p "$target"
tmp=$(mktemp -d "$target/aapt.XXXXXX"); mkdir -p "$tmp/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$tmp/r" -F "$tmp/resources.ap_" --extra-packages "$packages"
# The first commit holds its own R for this package
rm -f "$tmp/r/zct/hsgd/winarouter/R.java"
(cd "$tmp/r" && find . -name '*.java') | while read -r file; do
    mkdir -p "$gen/$(dirname "$file")"
    mv "$tmp/r/$file" "$gen/$file"
done
mv "$tmp/resources.ap_" "$target/resources.ap_"
rm -rf "$tmp"
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=selratec.zct.hsgd.wincrm
PROPS
