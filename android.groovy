// Android pre-step, run by gmavenplus in generate-sources (test-scope dependencies are already resolved):
// 1. unpack every resolved AAR to target/aars/<g>-<a>-<v>/ and point its Maven artifact at classes.jar with a
//    class-path artifact handler, so kotlinc, javac and surefire get it, each in the AAR's own scope;
// 2. resources: project res + every AAR res -> target/resources.ap_ and R.java for the app package and
//    ${android.extra.packages}, with Debian's aapt;
// 3. R.java for every AAR package, from the AAR's R.txt with the values of the app's R.txt (like AGP);
// 4. com/android/tools/test_config.properties in target/test-classes, which tells Robolectric the resource APK.
// 0. (first) the sources: src/main/java and stubs/, less the globs of ${android.source.excludes}, are copied to
//    target/sources/ and compiled from there (kotlinc has no excludes; it must not see a file that javac leaves out).
//    -Dandroid.source.includes=glob,glob takes files in for one trial build without editing the list.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def prop = { String k, String dflt -> session.userProperties[k] ?: project.properties[k] ?: dflt }
def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def tool = 'aapt'                                        // Debian's aapt 1 (runs on x86 and Arm)
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def projectRes = new File(base, 'src/main/res')
def assets = new File(base, 'src/main/assets')
def rDir = new File(target, 'generated-sources/r')
def apk = new File(target, 'resources.ap_')
def extraPackages = prop('android.extra.packages', '').split(':').findAll { it }

// ---- 0. sources
def globsOf = { String s -> s.split(/[\n,]/)*.trim().findAll { it && !it.startsWith('#') }
                              .collect { java.nio.file.FileSystems.default.getPathMatcher('glob:' + it) } }
def excludesFile = new File(prop('android.source.excludes', new File(base, 'build-excludes.txt').path))
def excluded = globsOf(excludesFile.isFile() ? excludesFile.getText('UTF-8') : '')
def trial = globsOf(prop('android.source.includes', ''))
// -Dandroid.source.untracked=skip (a local setting while parts are written side by side): files git does not track
// yet are left out too, unless -Dandroid.source.includes names them
def untracked = [] as Set
if (prop('android.source.untracked', '') == 'skip') {
    def p = ['git', 'ls-files', '--others', '--exclude-standard', 'src/main/java', 'stubs', 'src/test/java'].execute(null, base)
    untracked = p.text.readLines().toSet()
}
def sourcesOut = new File(target, 'sources')
sourcesOut.deleteDir()
new File(project.build.outputDirectory).deleteDir()      // no stale classes of files now left out
def kept = 0, left = 0
['src/main/java', 'stubs', 'src/test/java'].each { root ->
    def src = new File(base, root)
    if (!src.isDirectory()) return
    def test = root == 'src/test/java'                     // tests: only the untracked rule applies
    def out = new File(sourcesOut, root.replace('/', '_'))
    def srcPath = src.toPath()
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = srcPath.relativize(f.toPath())
        if (((!test && excluded.any { it.matches(rel) }) || untracked.contains("${root}/${rel}".toString())) && !trial.any { it.matches(rel) }) { left++; return }
        def copy = new File(out, rel.toString())
        copy.parentFile.mkdirs()
        java.nio.file.Files.copy(f.toPath(), copy.toPath())
        kept++
    }
    if (test) {
        project.testCompileSourceRoots.remove(src.path)
        project.addTestCompileSourceRoot(out.path)
    } else {
        project.compileSourceRoots.remove(src.path)
        project.addCompileSourceRoot(out.path)
    }
}
log.info("sources: ${kept} files in the build, ${left} left out by ${excludesFile.name}")

def unzip = { File zip, File dir, Closure<Boolean> want = { true } ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().findAll { !it.isDirectory() && want(it.name) }.each { e ->
            def out = new File(dir, e.name)
            out.parentFile.mkdirs()
            out.withOutputStream { os -> os << zf.getInputStream(e) }
        }
    }
}

def run = { List<String> cmd ->
    def proc = cmd.execute()
    def out = new StringBuilder(), err = new StringBuilder()
    proc.waitForProcessOutput(out, err)
    if (proc.exitValue() != 0) throw new RuntimeException("${cmd[0]} failed (exit ${proc.exitValue()}):\n${out}${err}")
}

// AARs are built with AAPT2; rewrite the AAPT2-only forms in their res so that aapt 1 accepts them.
def sanitizeForAapt1 = { File res ->
    res.eachDirMatch(~/values.*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            def s = f.getText('UTF-8')
            def t = s.replaceAll(/<id(\s+name="[^"]+")\s*\/>/, '<item type="id"$1/>')             // <id name=".."/>
                     .replaceAll(/<dimen name="([^"]+)">\s*([-0-9.]+%p?)\s*<\/dimen>/,            // fraction in <dimen>
                                 '<item name="$1" type="dimen" format="fraction">$2</item>')
                     .replaceAll(/<attr\s[^>]*>/) { String tag ->                             // format= on android: attr
                         tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag }
            if (t != s) f.write(t, 'UTF-8')
        }
    }
    // aapt 1 resolves @id/x only if x was created before: declare every @+id up front.
    def ids = new TreeSet()
    res.eachFileRecurse { f -> if (f.name.endsWith('.xml')) (f.getText('UTF-8') =~ /@\+id\/([\w.]+)/).each { ids << it[1] } }
    if (ids) {
        new File(res, 'values').mkdirs()
        new File(res, 'values/aapt1-ids.xml').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' +
            ids.collect { "    <item type=\"id\" name=\"${it}\"/>\n" }.join('') + '</resources>\n', 'UTF-8')
    }
}

// ---- 1. AARs -> class path; collect res dirs (highest priority first) and R.txt per package
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.language = 'java'

def resDirs = []
def aarSymbols = [:].withDefault { new LinkedHashSet() }   // AAR package -> lines of its R.txt
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}-${tool}")
    if (!new File(dir, 'AndroidManifest.xml').isFile()) {
        unzip(a.file, dir)
        if (new File(dir, 'res').isDirectory()) sanitizeForAapt1(new File(dir, 'res'))
    }
    def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }
    if (libs) log.warn("AAR ${a} has libs/*.jar that are not put on the class path: ${libs}")
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jarHandler
    if (a.scope == 'test') return
    def res = new File(dir, 'res')
    if (res.isDirectory() && res.list().length > 0) resDirs << res
    def pkg = new groovy.xml.XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.isFile()) aarSymbols[pkg].addAll(rTxt.readLines())
}

def appPackage = new groovy.xml.XmlSlurper().parse(manifest).@package.text()
def packages = extraPackages.unique() - appPackage
rDir.mkdirs()
def t0 = System.currentTimeMillis()

// ---- 2. resources
// Debian's aapt 1 can only link against the API 29 framework-res.apk
def frameworkRes = prop('android.framework.res', '/usr/share/android-framework-res/framework-res.apk')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--max-res-version', '29',
           '-M', manifest.path, '-I', frameworkRes,
           '-S', projectRes.path] + resDirs.collectMany { ['-S', it.path] } +      // first -S wins
          (assets.isDirectory() ? ['-A', assets.path] : []) +
          ['-J', rDir.path, '-F', apk.path, '--output-text-symbols', target.path] +
          (packages ? ['--extra-packages', packages.join(':')] : [])
new File(target, 'aapt-command.txt').text = cmd.join(' ') + '\n'
run(cmd)
log.info("${tool}: ${resDirs.size()} AAR res dirs, ${packages.size() + 1} R packages, ${System.currentTimeMillis() - t0} ms")

// ---- 3. R classes for the AAR packages: only the symbols of each AAR's R.txt, values from the app's R.txt
def appSymbols = [:]
new File(target, 'R.txt').eachLine { l ->
    def m = l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
    if (m) appSymbols["${m[0][2]} ${m[0][3]}"] = "public static final ${m[0][1]} ${m[0][3]} = ${m[0][4]};"
}
def missing = 0
(aarSymbols.keySet() - appPackage - packages).each { pkg ->
    def byType = new TreeMap<String, List<String>>()
    aarSymbols[pkg].each { l ->
        def m = l =~ /^int(?:\[\])? (\w+) (\w+) /
        if (!m) return
        def decl = appSymbols["${m[0][1]} ${m[0][2]}"]
        if (decl == null) { missing++; return }       // symbol of an older dependency version: left out
        byType.computeIfAbsent(m[0][1]) { [] } << decl
    }
    def out = new File(rDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.withWriter('UTF-8') { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        byType.each { type, decls ->
            w << "  public static final class ${type} {\n"
            decls.unique().each { w << '    ' << it << '\n' }
            w << '  }\n'
        }
        w << '}\n'
    }
}
log.info("R classes for ${aarSymbols.size()} AAR packages written (${missing} R.txt symbols not in the app's table)")

project.addCompileSourceRoot(rDir.path)
if (new File(base, 'src/main/kotlin').isDirectory()) project.addCompileSourceRoot(new File(base, 'src/main/kotlin').path)
if (new File(base, 'src/test/kotlin').isDirectory()) project.addTestCompileSourceRoot(new File(base, 'src/test/kotlin').path)

// ---- 4. Robolectric (binary resources) reads resources and the compiled manifest from android_resource_apk
// (that key alone was enough in our runs; without the file nothing was found)
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_resource_apk=${apk.path}
android_merged_manifest=${manifest.path}
android_custom_package=${appPackage}
"""
