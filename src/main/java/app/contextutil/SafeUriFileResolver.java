/*
 * Maps a content Uri to a File under one of the configured roots. The first path segment picks the
 * root and the rest is the relative path. The result is canonicalized and rejected unless it stays
 * under that root.
 */
package app.contextutil;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class SafeUriFileResolver
{
    /**
     * Keys are decoded first path segments and values are root Files; a lookup that finds no entry
     * throws IllegalArgumentException.
     */
    public final HashMap roots = new HashMap();

    public final File getFileForUri(Uri uri)
    {
        String encodedPath = uri.getEncodedPath();
        // For an encoded path such as /images/a/b.png the index is 7, giving root key images and
        // relative path a/b.png. A path with no second slash gives -1 here, and substring then
        // throws.
        int idx = encodedPath.indexOf('/', 1);
        String rootKey = Uri.decode(encodedPath.substring(1, idx));
        String relPath = Uri.decode(encodedPath.substring(idx + 1));

        File root = (File) this.roots.get(rootKey);
        if (root == null)
        {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }

        File result = new File(root, relPath);

        try
        {
            // Canonicalizing resolves .. segments and links, so a path like images/../x is judged
            // by where it really lands.
            result = result.getCanonicalFile();
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + result);
        }

        // Adding a trailing separator keeps a root such as /data/files from matching
        // /data/files2/x. Adding one to the result lets a path equal to the root itself pass.
        String rootPath = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
        if (!(result.getPath() + File.separator).startsWith(rootPath))
        {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }

        return result;
    }
}
