#!/usr/bin/env python3
"""Resource step of the build (run by Maven at generate-sources).

Unpacks the classes of the AARs that maven-dependency-plugin copied to target/aar into target/classes
(Maven resolves a project's dependencies before its first step, so they cannot be jars made here),
compiles every AAR's res and src/main/res with aapt2, links them
against Debian's framework-res.apk with --stable-ids made from the first commit's R$*.java values
(src/main/rids), generates R for the app and every library package, and writes Robolectric's
test_config.properties.
"""
import glob, os, re, subprocess, sys, zipfile

target = sys.argv[1]
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
aar_dir = os.path.join(target, 'aar')
work = os.path.join(target, 'aapt')
r_dir = os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
os.makedirs(work, exist_ok=True)


def run(*cmd):
    subprocess.run(cmd, check=True)


def package_of(manifest_text):
    return re.search(r'package\s*=\s*"([^"]+)"', manifest_text).group(1)


# 1. unpack the AARs' classes into the output folder, which every compile and test class path holds
packages, res_zips = [], []
classes = os.path.join(target, 'classes')
marker = os.path.join(aar_dir, 'unpacked')
aars = sorted(glob.glob(os.path.join(aar_dir, '*.aar')))
listing = '\n'.join(os.path.basename(a) for a in aars)
if not os.path.exists(marker) or open(marker).read() != listing:
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for jar in [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
                with zipfile.ZipFile(z.open(jar)) as cj:
                    cj.extractall(classes)
    with open(marker, 'w') as f:
        f.write(listing)

for aar in aars:
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        packages.append(package_of(z.read('AndroidManifest.xml').decode('utf-8')))
        res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not res:
            continue
        out_zip = os.path.join(work, name + '.zip')
        if not os.path.exists(out_zip) or os.path.getmtime(out_zip) < os.path.getmtime(aar):
            res_root = os.path.join(work, 'unpacked', name)
            for n in res:
                z.extract(n, res_root)
            run('aapt2', 'compile', '--dir', os.path.join(res_root, 'res'), '-o', out_zip)
        res_zips.append(out_zip)

# 2. the project's own resources
app_zip = os.path.join(work, 'app.zip')
run('aapt2', 'compile', '--dir', os.path.join(root, 'src', 'main', 'res'), '-o', app_zip)

# 3. stable ids from the first commit's R$ files
with open(manifest, encoding='utf-8') as f:
    app_package = package_of(f.read())
stable = {}
for path in sorted(glob.glob(os.path.join(root, 'src', 'main', 'rids', '**', 'R$*.java'), recursive=True)):
    rtype = os.path.basename(path)[2:-5]
    if rtype == 'styleable':
        continue
    with open(path, encoding='utf-8') as f:
        text = f.read()
    for name, value in re.findall(r"\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", text):
        stable[f'{app_package}:{rtype}/{name}'] = int(value, 0)
        packages.append(re.search(r'^\s*package\s+([\w.]+)\s*;', text, re.M).group(1))
packages.append('com.lorreno.photo')  # the photo module's R: no first-commit R$ file names it
stable_file = os.path.join(work, 'stable-ids.txt')
with open(stable_file, 'w') as f:
    for key in sorted(stable):
        f.write(f'{key} = 0x{stable[key]:08x}\n')

# 4. link: R for every package
extra = sorted(set(p for p in packages if p != app_package))
cmd = ['aapt2', 'link', '-o', os.path.join(work, 'app.ap_'), '-I', framework, '--manifest', manifest,
       '--auto-add-overlay', '--java', r_dir, '--extra-packages', ':'.join(extra), '--stable-ids', stable_file]
assets = os.path.join(root, 'src', 'main', 'assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
for z in res_zips + [app_zip]:
    cmd += ['-R', z]
run(*cmd)

# 5. Robolectric reads the packaged resources through this file
props_dir = os.path.join(target, 'generated-test-resources', 'com', 'android', 'tools')
os.makedirs(props_dir, exist_ok=True)
with open(os.path.join(props_dir, 'test_config.properties'), 'w') as f:
    f.write(f'android_merged_manifest={manifest}\n'
            f'android_resource_apk={os.path.join(work, "app.ap_")}\n'
            f'android_custom_package={app_package}\n')
