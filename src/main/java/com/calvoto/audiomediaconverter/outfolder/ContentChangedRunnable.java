/*
 * Wraps a loader's onContentChanged call so that it can be posted to a Handler.
 */
package com.calvoto.audiomediaconverter.outfolder;

class ContentChangedRunnable implements Runnable
{

    public final OutLoader<?, ?> loader;

    public ContentChangedRunnable(OutLoader<?, ?> loader)
    {
        this.loader = loader;
    }

    @Override
    public final void run()
    {
        loader.onContentChanged();
    }
}
