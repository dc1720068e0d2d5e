/*
 * Supplies, under the provider name AndroidKeyStore, a key store and an AES key generator that
 * share one in-memory map from alias to entry. Robolectric calls onSetupApplicationState before
 * each test's Application is created; that call empties the map and registers the provider the
 * first time. The generator puts every key it makes into the map under the alias of its spec, so a
 * later KeyStore lookup of that alias finds it. engineStore and engineLoad do nothing, so the map
 * is the only storage and nothing outlives the process.
 */
package com.fenbeza.android;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * STAND-IN (test scope): the "AndroidKeyStore" security provider that a phone has and Robolectric
 * lacks (KeyStoreManager loads it and makes its AES key there). It keeps the entries in memory:
 * the key store itself, and the AES key generator that stores the key under the alias of its
 * KeyGenParameterSpec. Robolectric finds this class through META-INF/services and installs the
 * provider, emptied, before each test's Application is created, as each test starts with a fresh
 * app data directory.
 */
public class AndroidKeyStoreStandIn extends Provider implements TestEnvironmentLifecyclePlugin {
    /**
     * Static and concurrent, so that every provider instance and every Store or AesGenerator the
     * JCA creates share the same entries.
     */
    static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        // Code asks for this provider by the name AndroidKeyStore; each put maps a service type
        // and algorithm to the class name that the JCA instantiates by reflection.
        super("AndroidKeyStore", "1.0", "stand-in for the Android key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    @Override
    public void onSetupApplicationState() {
        // The map is cleared on every call, before the provider check, so a test never sees keys
        // an earlier test made, even though the installed provider object stays the same.
        ENTRIES.clear();
        // Only the first call installs a provider; later calls find the one already registered and
        // add nothing.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored. A secret entry yields its key and a private-key entry its
            // private key; a missing alias or any other entry type yields null.
            KeyStore.Entry e = ENTRIES.get(alias);
            if (e instanceof KeyStore.SecretKeyEntry) {
                return ((KeyStore.SecretKeyEntry) e).getSecretKey();
            }
            return e instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) e).getPrivateKey() : null;
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            return ENTRIES.get(alias);
        }

        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam) {
            ENTRIES.put(alias, entry);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.Entry e = ENTRIES.get(alias);
            return e instanceof KeyStore.PrivateKeyEntry ? ((KeyStore.PrivateKeyEntry) e).getCertificateChain() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Certificate[] chain = engineGetCertificateChain(alias);
            // Returns the first certificate of the chain, or null when the alias has no
            // private-key entry.
            return chain == null ? null : chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation time is stored, so any existing alias reports the moment of the call.
            return ENTRIES.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // A SecretKey becomes a SecretKeyEntry; any other key is taken as a private key paired
            // with the given chain.
            if (key instanceof SecretKey) {
                ENTRIES.put(alias, new KeyStore.SecretKeyEntry((SecretKey) key));
            } else {
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((java.security.PrivateKey) key, chain));
            }
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // Enumerates the map's live key set, so entries added or removed meanwhile do not make
            // the enumeration fail.
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry counts as a key entry and none as a certificate entry, since certificate
            // entries cannot be set.
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        /**
         * Loading and storing touch no stream, so a load(null) call before use simply succeeds.
         */
        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** Takes its alias and size from the KeyGenParameterSpec (read by name: it is an Android class). */
    public static class AesGenerator extends KeyGeneratorSpi {
        /**
         * Set only by the engineInit that takes a spec.
         */
        private String alias;
        /**
         * Kept when the spec reports a size of zero or less.
         */
        private int size = 256;

        @Override
        protected void engineInit(SecureRandom random) {
            // Init without a spec is refused, because only the spec carries the alias that the key
            // is stored under.
            throw new IllegalStateException("the Android key store needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // KeyGenParameterSpec is an Android class, so getKeystoreAlias and getKeySize are
                // looked up by name on whatever spec is passed.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                if (keySize > 0) {
                    size = keySize;
                }
            } catch (ReflectiveOperationException e) {
                // A spec that lacks these methods is rejected as an argument error.
                throw new IllegalArgumentException("not a KeyGenParameterSpec: " + params, e);
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("the Android key store needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // The key itself comes from the JDK's SunJCE AES generator; this class only
                // records it under the alias.
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                SecretKey key = generator.generateKey();
                // Storing the key before returning it is what lets later code find it through
                // KeyStore.getKey; generating again for the same alias replaces the earlier key.
                ENTRIES.put(alias, new KeyStore.SecretKeyEntry(key));
                return key;
            } catch (java.security.GeneralSecurityException e) {
                // Wraps the checked failure so that engineGenerateKey can keep a signature with no
                // throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
