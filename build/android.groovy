// Android build steps for Maven, run by gmavenplus (see pom.xml):
//  step "resources": unpack each AAR, put its classes.jar on the class path, run Debian's aapt over
//                    the app's and the AARs' res/ (R for the app and every library package), and write
//                    Robolectric's test_config.properties;
//  step "kotlin":    compile the Kotlin sources (with kotlin-android-extensions) into target/classes
//                    before javac, which then finds the Kotlin classes there.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.codehaus.plexus.util.DirectoryScanner

def base = project.basedir
def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def genR = new File(target, 'generated-sources/r')
def appRes = new File(base, 'src/main/res')
def manifest = new File(base, 'src/main/AndroidManifest.xml')

def run = { List cmd ->
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) {
        throw new RuntimeException("${cmd[0]} failed:\n" + out)
    }
    if (out.trim()) log.info(out.trim())
}

// Each stand-in folder under stubs/ is a source root.
def stubs = new File(base, 'stubs')
if (stubs.exists()) stubs.eachDir { project.addCompileSourceRoot(it.absolutePath) }
project.addCompileSourceRoot(genR.absolutePath)

// The artifacts keep their swapped files for the rest of the build, so the kotlin step finds them.
if (step == 'resources') {
    def resDirs = [appRes]
    def packages = ['com.ex.cat', 'com.yd.em', 'com.yd.activity']
    project.artifacts.findAll { it.type == 'aar' }.each { a ->
        def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
        if (!dir.exists()) {
            dir.mkdirs()
            def zip = new java.util.zip.ZipFile(a.file)
            zip.entries().each { e ->
                def f = new File(dir, e.name)
                if (e.directory) { f.mkdirs(); return }
                f.parentFile.mkdirs()
                f.withOutputStream { o -> o << zip.getInputStream(e) }
            }
            zip.close()
            // aapt v1 does not know <id name="x"/> in values files.
            if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse { f ->
                if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                    def t = f.getText('UTF-8')
                    def n = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    if (n != t) f.setText(n, 'UTF-8')
                }
            }
        }
        def res = new File(dir, 'res')
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (res.exists()) resDirs << res
        // androidx.cardview's R is held by the project itself.
        if ((res.exists() || new File(dir, 'R.txt').exists()) && pkg != 'androidx.cardview' && !packages.contains(pkg)) {
            packages << pkg
        }
        a.file = new File(dir, 'classes.jar')
        def handler = new DefaultArtifactHandler('jar')
        handler.addedToClasspath = true
        a.artifactHandler = handler
    }

    genR.mkdirs()
    def apk = new File(target, 'resources.ap_')
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest]
    resDirs.findAll { it.exists() }.each { cmd += ['-S', it] }
    def assets = new File(base, 'src/main/assets')
    if (assets.exists()) cmd += ['-A', assets]
    cmd += ['-I', project.properties['android.framework'], '--extra-packages', packages.join(':'),
            '-J', genR, '-F', apk]
    run(cmd)
    def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
    cfg.parentFile.mkdirs()
    cfg.text = "android_merged_manifest=${manifest.absolutePath}\n" +
            "android_resource_apk=${apk.absolutePath}\n" +
            "android_custom_package=com.example.cat_spirit\n"
    if (assets.exists()) cfg.append("android_merged_assets=${assets.absolutePath}\n")
}

if (step == 'kotlin') {
    // The compiler plugin's exclusion list holds for kotlinc too.
    def excludes = project.getPlugin('org.apache.maven.plugins:maven-compiler-plugin')
            .configuration.getChild('excludes')?.children?.collect { it.value } ?: []
    def sources = []
    project.compileSourceRoots.collect { new File(it) }.findAll { it.exists() }.each { root ->
        def ds = new DirectoryScanner()
        ds.basedir = root
        ds.includes = ['**/*.java', '**/*.kt'] as String[]
        ds.excludes = excludes as String[]
        ds.scan()
        ds.includedFiles.each { sources << new File(root, it) }
    }
    if (!sources.any { it.name.endsWith('.kt') }) return
    def classes = new File(project.build.outputDirectory)
    classes.mkdirs()
    def cp = project.compileClasspathElements.findAll { it != classes.absolutePath }
    def kotlinc = new File(target, 'kotlinc')
    def plugin = new File(target, 'kotlinc-plugin').listFiles()[0]
    def args = new File(target, 'kotlinc.args')
    args.text = (['-no-stdlib', '-no-reflect', '-jvm-target', '1.8', '-Xskip-metadata-version-check', '-nowarn',
                  '-Xnullability-annotations=@android.annotation:ignore',
                  '-cp', cp.join(File.pathSeparator), '-d', classes,
                  "-Xplugin=${plugin}",
                  '-P', "plugin:org.jetbrains.kotlin.android:package=com.example.cat_spirit," +
                        "plugin:org.jetbrains.kotlin.android:variant=main;${appRes.absolutePath}"] + sources)
            .collect { '"' + it.toString().replace('\\', '\\\\').replace('"', '\\"') + '"' }.join('\n')
    def java = new File(System.getProperty('java.home'), 'bin/java')
    run([java, '-Xmx2g', '-cp', "${kotlinc}/*", 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', "@${args}"])
}
