#!/usr/bin/env python3
"""Writes into src/main/AndroidManifest.xml, between ACTIVITIES-BEGIN and ACTIVITIES-END, every concrete
Activity, Service and BroadcastReceiver class of src/main/java and stubs (found through their extends chains)."""
import glob, re

ROOTS = {'Activity': 'activity', 'FragmentActivity': 'activity', 'AppCompatActivity': 'activity', 'TabActivity': 'activity',
         'ListActivity': 'activity', 'PreferenceActivity': 'activity', 'Service': 'service', 'IntentService': 'service',
         'BroadcastReceiver': 'receiver'}
classes = {}  # fqcn -> (super fqcn or simple, abstract)
bysimple = {}
for f in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/**/*.java', recursive=True):
    src = open(f, encoding='utf-8', errors='replace').read()
    pkg = re.search(r'^\s*package\s+([\w.]+)\s*;', src, re.M)
    name = f.rsplit('/', 1)[1][:-5]
    m = re.search(r'^(?:@\w+(?:\([^)]*\))?\s+)*public\s+((?:abstract\s+|final\s+)*)class\s+' + name + r'\b(?:\s*<[^{]*?>)?\s*(?:extends\s+([\w.]+))?', src, re.M)
    if not pkg or not m:
        continue
    fq = pkg.group(1) + '.' + name
    sup = m.group(2)
    if sup and '.' not in sup:
        imp = re.search(r'^import\s+([\w.]+\.' + sup + r')\s*;', src, re.M)
        sup = imp.group(1) if imp else (pkg.group(1) + '.' + sup, sup)
    classes[fq] = (sup, 'abstract' in m.group(1))
    bysimple.setdefault(name, []).append(fq)

def kind(fq, seen=()):
    if fq not in classes or fq in seen:
        return None
    sup = classes[fq][0]
    if sup is None:
        return None
    if isinstance(sup, tuple):
        sup = sup[0] if sup[0] in classes else (bysimple.get(sup[1], [None])[0] if len(bysimple.get(sup[1], [])) == 1 else sup[0])
    simple = sup.rsplit('.', 1)[-1]
    if sup not in classes and simple in ROOTS and not sup.startswith('com.mobile'):
        return ROOTS[simple]
    return kind(sup, seen + (fq,))

entries = []
for fq in sorted(classes):
    k = kind(fq)
    if k and not classes[fq][1] and fq != 'com.mobile.cloudcubic.WaitForActivity':
        # The WeChat SDK starts its entry screens from the WeChat app, so they are exported.
        exported = ' android:exported="true"' if fq.endswith(('.wxapi.WXEntryActivity', '.wxapi.WXPayEntryActivity')) else ''
        # These screens take what a later screen hands back (a choice, or a reload after a save) in onNewIntent,
        # from a plain startActivity: the open screen must get it, as the SMS compose screen gets its recipients.
        if fq[len('com.mobile.cloudcubic.'):] in ('home.sms.activity.SmsSendActivity', 'home.sms.activity.SmsHomeActivity',
                'mine.ownercomplaint.activity.ComplaintCreateActivity', 'mine.workorder.activity.OrderDetailActivity',
                'mine.workorder.activity.CustomerWorkOrderActivity', 'mine.workorder.activity.CreateOrderActivity',
                'home.material.servicepurchase.activity.SubcribeListActivity', 'home.coordination.workreport.activity.NextLevelSettingActivity',
                'home.project.dynamic.manhouractivity.AddOrEditWorkHourActivity', 'home.project.dynamic.manhouractivity.ManHourMainActivity'):
            exported += ' android:launchMode="singleTask"'
        # The cloud drive enters each folder by starting itself again and reading the extras in onNewIntent.
        if fq == 'com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity':
            exported += ' android:launchMode="singleTop"'
        # IM screens open the conversation settings by a VIEW of <scheme>:///conversationSetting/<TYPE>?targetId=...
        if fq == 'com.mobile.cloudcubic.im.ConversationSettingActivity':
            entries.append('        <activity android:name="%s" android:exported="false">\n'
                           '            <intent-filter>\n'
                           '                <action android:name="android.intent.action.VIEW" />\n'
                           '                <category android:name="android.intent.category.DEFAULT" />\n'
                           '                <data android:scheme="cloudcubic" />\n'
                           '            </intent-filter>\n'
                           '        </activity>' % fq)
            continue
        entries.append('        <%s android:name="%s"%s />' % (k, fq, exported))
path = 'src/main/AndroidManifest.xml'
man = open(path, encoding='utf-8').read()
man = re.sub(r'(<!-- ACTIVITIES-BEGIN -->\n).*?(\s*<!-- ACTIVITIES-END -->)', lambda m: m.group(1) + '\n'.join(entries) + m.group(2), man, flags=re.S)
open(path, 'w', encoding='utf-8').write(man)
print(len(entries), 'components')
