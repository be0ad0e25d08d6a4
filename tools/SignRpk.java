import com.android.apksig.ApkSigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a quick-app source folder into an rpk (a zip of its files) and signs it with APK Signature
 * Scheme v2, the scheme the loader verifies, using the key of a PKCS12 key store (alias "sample").
 * Usage (from the project's root, the apksig jar from the local Maven repository):
 *   java -cp ~/.m2/repository/com/android/tools/build/apksig/8.1.0/apksig-8.1.0.jar tools/SignRpk.java \
 *       SRC_DIR OUT.rpk KEYSTORE.p12 PASSWORD [--unsigned]
 * The sample's key store was made with
 *   keytool -genkeypair -alias sample -keyalg RSA -keysize 2048 -validity 36500 -storetype PKCS12 \
 *       -keystore src/test/resources/rpk/sample-key.p12 -storepass sample -dname "CN=Sample quick app"
 */
public class SignRpk {
    public static void main(String[] args) throws Exception {
        Path src = Path.of(args[0]);
        File out = new File(args[1]);
        boolean unsigned = args.length > 4 && "--unsigned".equals(args[4]);
        File zip = unsigned ? out : File.createTempFile("rpk", ".zip");
        if (!unsigned) {
            zip.deleteOnExit();
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
             Stream<Path> walk = Files.walk(src)) {
            List<Path> files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            for (Path file : files) {
                ZipEntry entry = new ZipEntry(src.relativize(file).toString().replace(File.separatorChar, '/'));
                entry.setTime(0L);
                zos.putNextEntry(entry);
                zos.write(Files.readAllBytes(file));
                zos.closeEntry();
            }
        }
        if (unsigned) {
            return;
        }
        char[] password = args[3].toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            store.load(in, password);
        }
        PrivateKey key = (PrivateKey) store.getKey("sample", password);
        X509Certificate cert = (X509Certificate) store.getCertificate("sample");
        ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder("sample", key, List.of(cert)).build();
        new ApkSigner.Builder(List.of(signer))
            .setInputApk(zip)
            .setOutputApk(out)
            .setMinSdkVersion(24)
            .setV1SigningEnabled(false)
            .setV2SigningEnabled(true)
            .setV3SigningEnabled(false)
            .build()
            .sign();
        zip.delete();
    }
}
