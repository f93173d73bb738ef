#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AAR dependencies that
maven-dependency-plugin copied to target/aars and target/test-aars, merges their manifests into
src/main/AndroidManifest.xml, links all resources with Debian's aapt into R classes and
target/resources.ap_, and writes the test_config.properties that Robolectric reads."""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.th1games.oze"
# R classes the code imports beside the app's own; com.jaltavia.applib keeps its own R$drawable.
EXTRA_PACKAGES = ["com.torbedex.app", "com.jaltavia.applib"]

target = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else "target")
root = os.path.dirname(target)
work = os.path.join(target, "aar")


def unpack_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith("/") or name == "META-INF/MANIFEST.MF" or name.endswith("module-info.class"):
                continue
            if re.match(r"META-INF/[^/]+\.(SF|RSA|DSA|EC)$", name):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(name))


def fix_resources(src, dest):
    """Copies an AAR's res/ with the aapt2-era syntax that aapt 1 rejects rewritten."""
    for d in os.listdir(src):
        m = re.search(r"-v(\d+)(-|$)", d)
        if m and int(m.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for n in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, n), os.path.join(dest, d, n)
            if not n.endswith(".xml"):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding="utf-8").read()
            if d.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                              lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
            elif d.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            open(t, "w", encoding="utf-8").write(text)


def merge_manifests(main, libs, out):
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", TOOLS)
    tree = ET.parse(main)
    man = tree.getroot()
    app = man.find("application")
    key = lambda e: (e.tag, e.get("{%s}name" % ANDROID))
    have = {key(e) for e in man if e.tag != "application"} | {key(e) for e in app}
    for lib in libs:
        lroot = ET.parse(lib).getroot()
        for e in lroot:
            if e.tag in ("uses-permission", "uses-feature", "queries") and key(e) not in have:
                man.insert(0, e)
                have.add(key(e))
        lapp = lroot.find("application")
        if lapp is None:
            continue
        for e in lapp:
            if key(e) not in have:
                app.append(e)
                have.add(key(e))
                continue
            # Same component in several libraries (Firebase's ComponentDiscoveryService): merge children.
            mine = next(x for x in app if key(x) == key(e))
            names = {key(c) for c in mine}
            mine.extend(c for c in e if key(c) not in names)
    for parent in man.iter():
        for child in list(parent):
            if child.get("{%s}node" % TOOLS) == "remove":
                parent.remove(child)
        for a in [a for a in parent.attrib if a.startswith("{%s}" % TOOLS)]:
            del parent.attrib[a]
    text = ET.tostring(man, encoding="unicode").replace("${applicationId}", APP_PACKAGE)
    open(out, "w", encoding="utf-8").write('<?xml version="1.0" encoding="utf-8"?>\n' + text)


def main():
    classes = os.path.join(target, "classes")
    res_dirs, packages, manifests = [], [], []
    for folder, dest in (("aars", classes), ("test-aars", os.path.join(target, "test-classes"))):
        src = os.path.join(target, folder)
        if not os.path.isdir(src):
            continue
        for aar in sorted(os.listdir(src)):
            if not aar.endswith(".aar") or (folder != "aars" and os.path.isfile(os.path.join(target, "aars", aar))):
                continue
            out = os.path.join(work, aar[:-4])
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(src, aar)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    unpack_classes(jar, dest)
            if folder != "aars":
                continue
            manifest = os.path.join(out, "AndroidManifest.xml")
            pkg = ET.parse(manifest).getroot().get("package")
            if pkg and pkg not in packages:
                packages.append(pkg)
            manifests.append(manifest)
            res = os.path.join(out, "res")
            if os.path.isdir(res) and os.listdir(res):
                fixed = os.path.join(out, "res-fixed")
                fix_resources(res, fixed)
                if os.path.isdir(fixed):
                    res_dirs.append(fixed)

    merged = os.path.join(target, "AndroidManifest.xml")
    merge_manifests(os.path.join(root, "src/main/AndroidManifest.xml"), manifests, merged)
    rdir = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    ap = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged,
           "-S", os.path.join(root, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", rdir, "-F", ap,
            "--extra-packages", ":".join(packages + EXTRA_PACKAGES)]
    subprocess.run(cmd, check=True)
    # The first commit ships com.jaltavia.applib.R$drawable itself: a generated nested class collides.
    rfile = os.path.join(rdir, "com", "jaltavia", "applib", "R.java")
    text = open(rfile, encoding="utf-8").read()
    text = re.sub(r"public static final class drawable \{.*?\n    \}\n", "", text, flags=re.S)
    open(rfile, "w", encoding="utf-8").write(text)
    os.makedirs(os.path.join(classes, "com", "android", "tools"), exist_ok=True)
    with open(os.path.join(classes, "com", "android", "tools", "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (ap, merged, APP_PACKAGE))


main()
