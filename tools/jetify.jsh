// Rewrites the android.support references of one jar to AndroidX with Jetifier's default mapping.
// Run: jshell -R-Djetify.in=IN.jar -R-Djetify.out=OUT.jar --class-path <jetifier-processor and its deps> tools/jetify.jsh
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
var in = new java.io.File(System.getProperty("jetify.in"));
var out = new java.io.File(System.getProperty("jetify.out"));
var p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
p.transform2(java.util.Set.of(new FileMapping(in, out)), false, false);
/exit
