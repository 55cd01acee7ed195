/*
 * Copies the finished output at process.outPath into a user-chosen document tree, under root/Audio
 * Media Converter and an optional type subfolder, with a unique name built from
 * originalOutFileName. The value cast in evaluate is a two-element array: the tree Uri, then the
 * tree's root as a filesystem path. The copy is written through the Storage Access Framework but
 * checked through a plain File at the computed path. A checked copy that is valid media replaces
 * outPath. Otherwise the copy is deleted from the tree and outPath is kept. Every cancellation
 * checkpoint returns true, and resultRef receives the final outPath unless the copy check fails.
 */
package com.calvoto.audiomediaconverter;

import android.content.ContentValues;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

class CopyToOutputTreeStep extends AppUtils.BooleanRunnable {
    public final ConvertService service;
    /**
     * Receives a File for process.outPath as it stands at the end of evaluate; it is left
     * untouched on cancellation or a failed copy.
     */
    public final AtomicReference resultRef;
    public final FFmpegProcess process;

    /**
     * treeUriAndRoot must be an Object[] holding a Uri at index 0 and a String root path at index
     * 1, or the casts in evaluate throw.
     */
    public CopyToOutputTreeStep(ConvertService service, Object treeUriAndRoot, FFmpegProcess process, AtomicReference resultRef) {
        super(treeUriAndRoot);
        this.service = service;
        this.process = process;
        this.resultRef = resultRef;
    }

    @Override
    public final boolean evaluate() {
        // Cancellation is reported as true, so the caller does not treat it as a copy failure.
        if (ConvertService.cancelled) {
            return true;
        }
        Object[] treeUriAndRoot = (Object[]) this.value;
        // The target is root/Audio Media Converter, plus a per-type subfolder when getTypeFolderName
        // returns one.
        String folder = new File((String) treeUriAndRoot[1], "Audio Media Converter").getAbsolutePath();
        String typeFolder = MyApp.getTypeFolderName(this.process.type);
        if (typeFolder != null) {
            folder = new File(folder, typeFolder).getAbsolutePath();
        }
        // This only computes a path; nothing exists at it until createFile below makes the
        // document through the tree.
        File newFile = AppUtils.makeUniqueFile(new File(folder), FileUtils.getBaseName(this.process.originalOutFileName), FileUtils.getExtension(this.process.originalOutFileName), 0);
        if (ConvertService.cancelled) {
            return true;
        }
        // Copy the converted file into the user's output tree through SAF
        Uri folderUri = (Uri) treeUriAndRoot[0];
        String folderRoot = (String) treeUriAndRoot[1];
        File sourceFile = new File(this.process.outPath);
        String targetPath = newFile.getAbsolutePath();
        String mimeType = FileUtils.getMimeType(FileUtils.getExtension(newFile.getAbsolutePath()));
        boolean success = false;
        try {
            String relativePath = FileUtils.getRelativePath(folderRoot, targetPath);
            String parentPath;
            // A null relative path skips the directory lookup entirely, leaving success false.
            if (relativePath == null) {
                parentPath = null;
            } else {
                int lastIndexOf = relativePath.lastIndexOf(File.separator);
                // The parent is everything before the last separator: "Audio Media
                // Converter/Audio/song.mp3" gives "Audio Media Converter/Audio", and a bare
                // "song.mp3" gives "", which looks up the tree root.
                parentPath = lastIndexOf == -1 ? "" : relativePath.substring(0, lastIndexOf);
            }
            if (parentPath != null) {
                DocumentFile directory = FileUtils.getDocumentDir(this.service, folderUri, parentPath);
                if (directory != null && directory.exists()) {
                    DocumentFile target = directory.createFile(mimeType, new File(targetPath).getName());
                    if (target != null) {
                        FileUtils.getPath(this.service, target.getUri());
                        Objects.toString(target.getUri());
                        target.getName();
                        target.length();
                        try (InputStream in = new FileInputStream(sourceFile);
                             OutputStream out = this.service.getContentResolver().openOutputStream(target.getUri(), "wt")) {
                            if (out != null) {
                                FileUtils.copyStream(in, out);
                                success = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookup, the create, the copy or closing the streams counts as
            // a failed copy.
            success = false;
        }
        boolean copied = true;
        // The SAF write must also be visible at the filesystem path with the exact source length;
        // for example, a 4,200,000-byte source with a 4,199,000-byte copy gives copied false.
        boolean hasData = newFile.exists() && newFile.length() == new File(this.process.outPath).length();
        if (!(success && hasData)) {
            copied = false;
        }
        if (ConvertService.cancelled) {
            return true;
        }
        newFile.getAbsolutePath();
        if (!copied) {
            // resultRef is not set on this path.
            return false;
        }
        if (ConvertService.cancelled) {
            return true;
        }
        // Only a valid media copy replaces outPath. The old path is passed to FileUtils.deleteFile first.
        if (InfoGrabber.isValidMediaFile(newFile.getAbsolutePath())) {
            FileUtils.deleteFile(this.service, this.process.outPath);
            this.process.outPath = newFile.getAbsolutePath();
        } else {
            if (ConvertService.cancelled) {
                return true;
            }
            if (this.process.uri != null) {
                ContentValues cv = new ContentValues();
                // Clears the MediaStore is_pending column on process.uri; a failed update is
                // ignored.
                cv.put("is_pending", Integer.valueOf(0));
                try {
                    this.service.getContentResolver().update(this.process.uri, cv, null, null);
                } catch (Exception e) {
                }
                if (ConvertService.cancelled) {
                    return true;
                }
            }
            if (ConvertService.cancelled) {
                return true;
            }
            // The copy is not a valid media file: locate it in the tree and remove it
            Uri treeUri = (Uri) treeUriAndRoot[0];
            String rootPath = (String) treeUriAndRoot[1];
            String relative = FileUtils.getRelativePath(rootPath, newFile.getAbsolutePath());
            DocumentFile copiedFile = null;
            if (relative != null) {
                // The walk starts at the tree root from fromTreeUri.
                DocumentFile node = DocumentFile.fromTreeUri(this.service, treeUri);
                // Walks the tree one segment at a time, skipping blank segments. The walk includes
                // the file name, so copiedFile ends at the copied file itself. A missing segment
                // leaves copiedFile null.
                String[] pathSegments = relative.split("/");
                int depth = pathSegments.length;
                int i = 0;
                while (true) {
                    if (i >= depth) {
                        copiedFile = node;
                        break;
                    } else if (pathSegments[i] != null && !pathSegments[i].trim().isEmpty() && (node = node.findFile(pathSegments[i])) == null) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (ConvertService.cancelled) {
                return true;
            }
            // Deletion errors are swallowed, so the step still reports success with the old
            // outPath.
            try {
                if (copiedFile != null && copiedFile.exists()) {
                    copiedFile.delete();
                }
            } catch (Exception e2) {
            }
            newFile.getAbsolutePath();
        }
        // In the invalid-media branch this is still the original output, not the deleted copy.
        this.resultRef.set(new File(this.process.outPath));
        return ConvertService.cancelled ? true : copied;
    }
}
