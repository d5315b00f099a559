/*
 * Extracts a zip file into a directory, and lists the entries under a folder inside a zip.
 * UnzipperBuilder collects the zip path, output directory, an optional UnzipListener and a
 * Cancellable, which defaults to CancelFlag. unzip first sums the entry sizes, then extracts each
 * entry in order, checking for cancellation before each entry and after each buffer read.
 * Progress, completion and errors reach the listener if one is set, and any failure ends the whole
 * unzip with error code "2201".
 */
package org.egret.runtime.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.egret.android.util.IoUtils;
import org.egret.egretframeworknative.NativeHub;
import org.egret.runtime.executor.Cancellable;

public class Unzipper {

    private static final String TAG = Unzipper.class.getSimpleName();
    private final String zipPath;
    private final String outputDir;
    private final Cancellable cancelCheck;
    private final UnzipListener listener;
    /**
     * Both counters are set to zero only in the constructor, so a second unzip on the same
     * instance keeps adding to them.
     */
    private int bytesWritten;
    private int totalBytes;

    private Unzipper(UnzipperBuilder builder) {
        this.zipPath = builder.zipPath;
        this.outputDir = builder.outputDir;
        this.cancelCheck = builder.cancelCheck;
        this.listener = builder.listener;
        bytesWritten = 0;
        totalBytes = 0;
    }

    public static class UnzipperBuilder {
        private final String outputDir;
        private final String zipPath;
        private Cancellable cancelCheck;
        private UnzipListener listener;

        public UnzipperBuilder(String zipPath, String outputDir) {
            this.zipPath = zipPath;
            this.outputDir = outputDir;
            cancelCheck = new CancelFlag(this);
        }

        public UnzipperBuilder withListener(UnzipListener listener){
            this.listener = listener;
            return this;
        }

        public UnzipperBuilder withCancelCheck(Cancellable cancelCheck){
            this.cancelCheck = cancelCheck;
            return this;
        }

        public Unzipper build(){
            return new Unzipper(this);
        }
    }

    /**
     * Returns the names, relative to path, of all entries that start with it, nested ones
     * included: path "res" with entries "res/a.png" and "res/img/" gives "a.png" and "img/", and
     * an entry "res/" itself gives "". It returns an empty array when nothing matches and null on
     * an IOException.
     */
    public static String[] listEntries( String zipPath, String path ) {
        ZipFile zip = null;
        try {
            List<String> list = new ArrayList<String>();
            String[] result = null;
            zip = new ZipFile( zipPath );
            // The trailing slash keeps "a" from matching entries under "ab/"; "" lists the root.
            if( path.length() > 0 && !path.endsWith( "/" ) ) {
                path = path + "/";
            }
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while( entries.hasMoreElements() ) {
                ZipEntry entry = entries.nextElement();
                String entryName = normalizePath( entry.getName() );
                if( entryName.startsWith( path ) ) {
                    String subName = entryName.substring( path.length() );
                    list.add( subName );
                }
            }
            if( list.size() == 0 ) {
                result = new String[0];
            } else {
                result = list.toArray( new String[list.size()] );
            }
            return result;
        } catch( IOException e ) {
            e.printStackTrace();
        } finally {
            if( zip != null ) {
                try {
                    zip.close();
                } catch( IOException e ) {
                    NativeHub.logError( TAG, e.getMessage() );
                }
            }
        }
        return null;
    }

    /**
     * Turns backslash separators into '/', so such names match prefixes and resolve as paths the
     * same way.
     */
    private static String normalizePath( String zipPath ) {
        return zipPath.replace( '\\', '/' );
    }

    public void unzip() {
        ZipFile zip = null;
        try {
            zip = new ZipFile( zipPath );
            Enumeration<? extends ZipEntry> e = zip.entries() ;
            while( e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                // The first pass sums declared uncompressed sizes so progress has a total.
                totalBytes += entry.getSize();
            }
            // A fresh enumeration is needed because the first pass used the old one up.
            e = zip.entries();
            while( e.hasMoreElements()) {
                checkCancelled();
                ZipEntry entry = e.nextElement();
                // Any name containing ".." is rejected before anything is written for that entry.
                checkPath( entry.getName() );
                extractEntry( zip, entry );
            }
            notifyComplete();
        } catch( Exception e ) {
            // Every failure, including cancellation and a rejected path, is reported once here and
            // skips notifyComplete; entries already extracted stay on disk.
            reportError( "2201", e.getMessage() );
        } finally {
            if( zip != null ) {
                try {
                    zip.close();
                } catch( IOException e ) {
                    NativeHub.logError( TAG, e.getMessage() );
                }
            }
        }
    }

    private void notifyComplete() {
        if(listener != null){
            listener.onComplete();
        }
    }

    private void checkPath( String path ) throws Exception {
        if( path.contains( ".." ) ) {
            throw new Exception( "Illegal path: " + path );
        }
    }

    /**
     * The text comes from NativeHub.describe for the code, then gets the zip and output paths
     * appended; it is logged and then passed to the listener with a "Unzipper:" prefix.
     */
    private void reportError( String code, String message ) {
        String errorMessage = NativeHub.describe( code, message );
        errorMessage = String.format("error:%s expected: unzip %s -> %s",
                errorMessage, zipPath, outputDir );
        NativeHub.logError( TAG, errorMessage );
        if(listener != null){
            listener.onError(TAG + ":" + errorMessage);
        }
    }

    private void reportProgress(){
        if(listener != null){
            listener.onProgress(bytesWritten,totalBytes);
        }
    }

    private void checkCancelled() throws Exception {
        if(cancelCheck.isCancelled()){
            throw new Exception("User cancells to unzip");
        }
    }

    /**
     * Throws when the directory is missing and mkdirs fails, which aborts the whole unzip through
     * its catch.
     */
    private void ensureDirectory(File directory) throws Exception{
        if(!directory.exists()){
            if(!directory.mkdirs()){
                throw new Exception("");
            };
        }
    }

    /**
     * Directory entries only create the folder. File entries create their parent first, since a
     * file entry can come before its folder entry or have none. Data is copied in reads of up to
     * 4096 bytes, with cancellation checked and progress reported after each, so a 10000-byte file
     * gives at least three reports. Both streams are closed even when cancellation stops a file
     * midway, which leaves that file partly written.
     */
    private void extractEntry(ZipFile zip, ZipEntry entry) throws Exception {
        InputStream in = null;
        OutputStream out = null;
        try{
            File file = new File(outputDir, normalizePath(entry.getName()));
            if(entry.isDirectory()){
                ensureDirectory(file);
                return;
            }

            ensureDirectory(file.getParentFile());

            in = zip.getInputStream(entry);
            // FileOutputStream replaces any existing file at this path.
            out = new FileOutputStream(file);

            byte[] buffer = new byte[4096];
            int readBytes;
            while ((readBytes = in.read(buffer, 0, buffer.length)) != -1) {
                checkCancelled();
                out.write(buffer, 0, readBytes);
                bytesWritten += readBytes;
                reportProgress();
            }
        }finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

}
