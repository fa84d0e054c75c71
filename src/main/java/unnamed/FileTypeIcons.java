/*
 * Maps files to MIME types and MIME types to icon drawables, using a table built once by the
 * static block. Each register call adds a row to two maps: one from MIME type to its entry, which
 * holds an icon resource and extensions, and one from extension to MIME type. In both maps the
 * first row for a key wins. getMimeType goes from a file to a type through that table, then the
 * platform MimeTypeMap, then a generic binary type. getIcon goes from a type to a drawable through
 * the entry's own resource, then the default viewing app's icon, then a generic file icon, and
 * caches every drawable it picks under one lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import ru.seldaren.android.notes.R;

public final class FileTypeIcons {
    /**
     * Drawables loaded from resources, keyed by resource id; used for the folder row and the
     * generic file fallback so each resource is loaded once.
     */
    public static final SparseArray<Drawable> iconCache = new SparseArray();
    /**
     * Entry per MIME type exactly as registered, without lowercasing; getIcon lowercases its
     * argument before looking up, which matches because every type in the table is written in
     * lowercase.
     */
    public static final HashMap<String, MimeEntry> mimeEntries = new HashMap();
    /**
     * Icon per lowercase MIME type for types without a resource of their own, holding either an
     * app icon or the generic file icon; also the lock object for all three caches in getIcon.
     */
    public static final HashMap<String, Drawable> typeCache = new HashMap();
    /**
     * Lowercase extension to MIME type, e.g. "docx" to the wordprocessingml document type;
     * getMimeType consults it before the platform map.
     */
    public static final HashMap<String, String> extensionToMime = new HashMap();

    /**
     * One registered row: its icon resource, where 0 means none of its own, and its extensions.
     */
    public static final class MimeEntry {
        public final LinkedHashSet<String> extensions;
        public final int iconRes;

        public MimeEntry(String extensions, int iconRes) {
            this.extensions = new LinkedHashSet<>();
            // The string is lowercased before splitting on commas, and the LinkedHashSet keeps
            // listed order while dropping repeats, so "JPG,jpg" yields one element; a null string
            // leaves the set empty, as for the folder row.
            if (extensions != null) {
                this.extensions.addAll(Arrays.asList(extensions.toLowerCase().split(",")));
            }
            this.iconRes = iconRes;
        }
    }

    static {
        // Only this row has an icon resource of its own; every other row passes 0, so getIcon
        // resolves those types through the app lookup instead.
        register(R.drawable.ic_filetype_folder, "application/directory", null);
        register(0, "text/plain", "txt");
        // The type is already registered, so this row's entry is discarded, but register still
        // maps java, jsf and jspf to text/plain.
        register(0, "text/plain", "java,jsf,jspf");
        register(0, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        register(0, "application/vnd.ms-word.document.macroenabled.12", "docm");
        register(0, "application/vnd.ms-word.template.macroenabled.12", "dotm");
        register(0, "application/msword", "doc,dot");
        // doc and dot already map to application/msword from the row above, so this row adds only
        // a type entry and no extension mappings.
        register(0, "application/vnd.ms-word", "doc,dot");
        register(0, "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx");
        register(0, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        register(0, "application/vnd.ms-excel.sheet.binary.macroenabled.12", "xlsb");
        register(0, "application/vnd.ms-excel.sheet.macroenabled.12", "xlsm");
        register(0, "application/vnd.ms-excel", "xls,xla,xlt");
        register(0, "application/vnd.ms-excel.addin.macroenabled.12", "xlam");
        register(0, "application/vnd.ms-xpsdocument", "xps");
        register(0, "application/vnd.ms-excel.template.macroenabled.12", "xltm");
        register(0, "application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx");
        register(0, "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        register(0, "application/vnd.openxmlformats-officedocument.presentationml.slideshow", "ppsx");
        register(0, "application/vnd.ms-powerpoint.slideshow.macroenabled.12", "ppsm");
        register(0, "application/vnd.ms-powerpoint.presentation.macroenabled.12", "pptm");
        register(0, "application/vnd.ms-powerpoint", "ppt,pps,pot,ppa");
        register(0, "application/vnd.openxmlformats-officedocument.presentationml.template", "potx");
        register(0, "application/vnd.ms-powerpoint.template.macroenabled.12", "potm");
        register(0, "application/vnd.ms-powerpoint.addin.macroenabled.12", "ppam");
        register(0, "application/pdf", "pdf");
        // pdf is already claimed by application/pdf, so this type is known only through
        // mimeEntries, never as a getMimeType result.
        register(0, "application/x-pdf", "pdf");
        register(0, "application/zip", "zip");
        register(0, "application/rtf", "rtf");
        register(0, "text/csv", "csv");
        register(0, "video/3gpp", "3gp");
        register(0, "audio/3ga", "3ga");
        register(0, "application/vnd.android.package-archive", "apk");
        register(0, "audio/amr", "amr");
        register(0, "video/x-flv", "flv");
        register(0, "text/x-vcard", "vcard,vcf");
        register(0, "application/vnd.google-earth.kml+xml", "kml");
        register(0, "application/vnd.sun.xml.writer", "sxw");
        register(0, "audio/mpeg", "mp3");
        // mp3 stays mapped to audio/mpeg; this row maps only mpega, mpa, mp1, mp2 and abs, and the
        // next row adds no extension at all.
        register(0, "audio/x-mpeg", "mpega,mpa,mp1,mp2,mp3,abs");
        register(0, "audio/x-mp3", "mp3");
        register(0, "application/postscript", "ps,ai,eps");
        register(0, "audio/x-aiff", "aif,aifc,aiff");
        register(0, "application/x-aim", "aim");
        register(0, "image/x-jg", "art");
        register(0, "video/x-ms-asf", "asf,asx");
        register(0, "video/x-msvideo", "avi");
        register(0, "video/x-rad-screenplay", "avx");
        register(0, "application/x-bcpio", "bcpio");
        register(0, "image/bmp", "bmp,dib");
        register(0, "text/html", "html,htm,body");
        register(0, "application/x-cdf", "cdf");
        register(0, "application/x-x509-ca-cert", "cer");
        register(0, "application/java", "class");
        register(0, "application/x-cpio", "cpio");
        register(0, "application/x-csh", "csh");
        register(0, "text/css", "css");
        register(0, "video/divx", "divx");
        register(0, "application/xml-dtd", "dtd");
        register(0, "video/x-dv", "dv");
        register(0, "application/x-dvi", "dvi");
        register(0, "text/x-setext", "etx");
        register(0, "image/gif", "gif");
        register(0, "application/x-gtar", "gtar");
        register(0, "application/x-gzip", "gz");
        register(0, "application/x-hdf", "hdf");
        register(0, "application/mac-binhex40", "hqx");
        register(0, "text/x-component", "htc");
        register(0, "image/ief", "ief");
        register(0, "text/vnd.sun.j2me.app-descriptor", "jad");
        register(0, "application/java-archive", "jar");
        register(0, "application/x-java-jnlp-file", "jnlp");
        register(0, "image/jpeg", "jpeg,jpg,jpe");
        register(0, "text/javascript", "js");
        register(0, "application/x-latex", "latex");
        register(0, "audio/x-mpegurl", "m3u");
        register(0, "image/x-macpaint", "mac,pnt");
        register(0, "application/x-troff-man", "man");
        register(0, "application/mathml+xml", "mathml");
        register(0, "application/x-troff-me", "me");
        register(0, "audio/x-midi", "mid,midi,smf,kar");
        register(0, "application/x-mif", "mif");
        register(0, "video/quicktime", "qt,mov");
        register(0, "video/x-sgi-movie", "movie");
        register(0, "video/mp4", "mp4");
        register(0, "video/mpeg", "mpeg,mpg,mpe");
        register(0, "video/mpeg2", "mpv2");
        register(0, "application/x-wais-source", "src,ms");
        register(0, "application/x-netcdf", "nc");
        register(0, "application/oda", "oda");
        register(0, "application/vnd.oasis.opendocument.database", "odb");
        register(0, "application/vnd.oasis.opendocument.chart", "odc");
        register(0, "application/vnd.oasis.opendocument.formula", "odf");
        register(0, "application/vnd.oasis.opendocument.graphics", "odg");
        register(0, "application/vnd.oasis.opendocument.image", "odi");
        register(0, "application/vnd.oasis.opendocument.text-master", "odm");
        register(0, "application/vnd.oasis.opendocument.presentation", "odp");
        register(0, "application/vnd.oasis.opendocument.spreadsheet", "ods");
        register(0, "application/vnd.oasis.opendocument.text", "odt");
        register(0, "application/vnd.oasis.opendocument.graphics-template", "otg");
        register(0, "application/vnd.oasis.opendocument.text-web", "oth");
        register(0, "application/vnd.oasis.opendocument.presentation-template", "otp");
        register(0, "application/vnd.oasis.opendocument.spreadsheet-template", "ots");
        register(0, "application/vnd.oasis.opendocument.text-template", "ott");
        // ods is already claimed by the row above, so this row adds only the type entry.
        register(0, "application/x-vnd.oasis.opendocument.spreadsheet", "ods");
        register(0, "application/ogg", "ogx");
        register(0, "video/ogg", "ogg,ogv,oga,spx");
        register(0, "audio/flac", "flac");
        register(0, "application/annodex", "anx,axa,axv");
        register(0, "application/xspf+xml", "xspf");
        register(0, "image/x-portable-bitmap", "pbm");
        register(0, "image/pict", "pict,pic,pct");
        register(0, "image/x-portable-graymap", "pgm");
        register(0, "audio/x-scpls", "pls");
        register(0, "image/png", "png");
        register(0, "image/x-portable-anymap", "pnm");
        register(0, "image/x-portable-pixmap", "ppm");
        register(0, "image/x-photoshop", "psd");
        register(0, "image/x-quicktime", "qti,qtif");
        register(0, "image/x-cmu-raster", "ras");
        register(0, "application/rdf+xml", "rdf");
        register(0, "image/x-rgb", "rgb");
        register(0, "application/vnd.rn-realmedia", "rm");
        register(0, "application/x-troff", "roff,t,tr");
        register(0, "text/richtext", "rtx");
        register(0, "application/x-sh", "sh");
        register(0, "application/x-shar", "shar");
        register(0, "text/x-server-parsed-html", "shtml");
        register(0, "application/x-stuffit", "sit");
        register(0, "audio/basic", "au,snd,ulw");
        register(0, "application/x-sv4cpio", "sv4cpio");
        register(0, "application/x-sv4crc", "sv4crc");
        register(0, "application/x-shockwave-flash", "swf");
        register(0, "application/x-tar", "tar");
        register(0, "application/x-tcl", "tcl");
        register(0, "application/x-tex", "tex");
        register(0, "application/x-texinfo", "texinfo,texi");
        register(0, "image/tiff", "tiff,tif");
        register(0, "text/tab-separated-values", "tsv,tab");
        register(0, "application/x-ustar", "ustar");
        register(0, "application/voicexml+xml", "vxml");
        register(0, "image/x-xbitmap", "xbm");
        register(0, "application/xhtml+xml", "xhtml,xht");
        register(0, "application/xml", "xml,xsl");
        register(0, "image/x-xpixmap", "xpm");
        register(0, "application/xslt+xml", "xslt");
        register(0, "application/vnd.mozilla.xul+xml", "xul");
        register(0, "image/x-xwindowdump", "xwd");
        register(0, "audio/x-wav", "wav");
        register(0, "image/svg+xml", "svg,svgz");
        register(0, "application/x-visio", "vsd");
        register(0, "image/vnd.wap.wbmp", "wbmp");
        register(0, "text/vnd.wap.wml", "wml");
        register(0, "application/vnd.wap.wmlc", "wmlc");
        register(0, "text/vnd.wap.wmlscript", "wmls");
        register(0, "application/vnd.wap.wmlscriptc", "wmlscriptc");
        register(0, "audio/x-ms-wma", "wma");
        register(0, "video/x-ms-wmv", "wmv");
        register(0, "x-world/x-vrml", "wrl");
        register(0, "application/wspolicy+xml", "wspolicy");
        register(0, "application/x-compress", "z");
        register(0, "audio/x-ms-wax", "wax");
        register(0, "video/x-ms-wvx", "wvx");
        register(0, "video/x-ms-wm", "wm");
        register(0, "video/x-ms-wmx", "wmx");
        register(0, "application/x-ms-wmz", "wmz");
        register(0, "application/x-ms-wmd", "wmd");
        register(0, "audio/mp4a-latm", "m4a,m4b,m4p");
        register(0, "video/vnd-mpegurl", "m4u");
        register(0, "video/x-m4v", "m4v");
        register(0, "audio/mobile-xmf", "mxmf");
        register(0, "audio/xmf", "xmf");
        register(0, "audio/x-imelody", "imy,ime,imelody");
        register(0, "audio/x-rtttl", "rtttl");
        register(0, "audio/aac", "aac");
    }

    /**
     * Lowercases the type first, so lookups ignore case; a null type throws NullPointerException
     * at toLowerCase.
     */
    public static Drawable getIcon(Context context, String mimeType) {
        String lowerCase = mimeType.toLowerCase();
        // All reads and writes of the three caches happen inside this block, so two threads cannot
        // load the same resource or query the package manager for the same type at once.
        synchronized (typeCache) {
            MimeEntry mimeEntry = mimeEntries.get(lowerCase);
            // Rows with a resource of their own, here only application/directory, skip the app
            // lookup and use the resource-keyed cache.
            if (mimeEntry != null && mimeEntry.iconRes != 0) {
                Drawable drawable = iconCache.get(mimeEntry.iconRes);
                if (drawable == null) {
                    drawable = context.getResources().getDrawable(mimeEntry.iconRes);
                    iconCache.put(mimeEntry.iconRes, drawable);
                }
                return drawable;
            }
            Drawable cached = typeCache.get(lowerCase);
            // On a miss the app icon is tried, then the generic file drawable, and whichever is
            // chosen is cached under the type, so a type that no app handles is also not looked up
            // again.
            if (cached == null) {
                Drawable icon = loadAppIcon(context, lowerCase);
                if (icon == null) {
                    // The fallback goes through iconCache too, so all unhandled types share one
                    // drawable instance.
                    icon = iconCache.get(R.drawable.ic_filetype_file);
                    if (icon == null) {
                        icon = context.getResources().getDrawable(R.drawable.ic_filetype_file);
                        iconCache.put(R.drawable.ic_filetype_file, icon);
                    }
                }
                typeCache.put(lowerCase, icon);
                return icon;
            }
            return cached;
        }
    }

    /**
     * Directories get application/directory, which getIcon maps to the folder icon. For
     * "Report.PDF" the extension becomes "pdf", which the local table resolves to application/pdf.
     * For "notes.zzq", if neither the local table nor the platform map knows "zzq", the result is
     * application/octet-stream.
     */
    public static String getMimeType(File file) {
        String mimeType;
        if (file.isDirectory()) {
            mimeType = "application/directory";
        } else {
            String name = file.getName();
            // A name with no dot gets an empty extension, and "a.tar.gz" gets "gz".
            int dotIndex = name.lastIndexOf('.');
            String lowerCase = (dotIndex < 0 ? "" : name.substring(dotIndex + 1).toLowerCase()).toLowerCase();
            if (lowerCase.startsWith(".")) {
                lowerCase = lowerCase.substring(1);
            }
            // The local table takes priority over the platform map, so "doc" yields
            // application/msword here whatever the platform would report.
            mimeType = extensionToMime.get(lowerCase);
            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase);
            }
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
        }
        return mimeType;
    }

    /**
     * Returns the icon of the activity that would open content of this type through a VIEW intent,
     * or null when no activity matches; flags are 0 in both queries.
     */
    public static Drawable loadAppIcon(Context context, String mimeType) {
        ResolveInfo resolveInfo;
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.VIEW");
        // setDataAndType sets both fields together, because setData and setType each clear the
        // other.
        intent.setDataAndType(Uri.parse("content://dummy"), mimeType);
        ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
        // When no default handler exists (only the chooser resolves), take the first matching activity
        if (resolveActivity != null && !resolveActivity.activityInfo.name.equals("com.android.internal.app.ResolverActivity")) {
            resolveInfo = resolveActivity;
        } else {
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            // When several apps match and none is the default, the first in the returned list
            // supplies the icon.
            if (queryIntentActivities.size() > 0) {
                resolveInfo = queryIntentActivities.get(0);
            } else {
                resolveInfo = null;
            }
        }
        if (resolveInfo != null) {
            return resolveInfo.loadIcon(packageManager);
        }
        return null;
    }

    /**
     * The entry object is built even when the type is already registered, so its parsed extensions
     * can still be mapped. Existing keys are never replaced, which makes the order of register
     * calls decide both maps.
     */
    public static void register(int iconRes, String mimeType, String extensions) {
        MimeEntry mimeEntry = new MimeEntry(extensions, iconRes);
        if (!mimeEntries.containsKey(mimeType)) {
            mimeEntries.put(mimeType, mimeEntry);
        }
        Iterator<String> it = mimeEntry.extensions.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (!extensionToMime.containsKey(next)) {
                extensionToMime.put(next, mimeType);
            }
        }
    }
}
