/*
 * Holds the version, revision and incremental flag of the map data from JSON. It also has a
 * transient finished flag that is set in code and that Gson never reads or writes.
 */
package com.jalrinex.hotspotfinder.models;

import com.google.gson.annotations.SerializedName;

/**
 * Version and revision information of the map data.
 */
public final class MapMeta
{

    @SerializedName("version")
    public Integer version;


    @SerializedName("revision")
    public String revision;


    @SerializedName("incremental")
    public Boolean incremental;

    public transient boolean finished;


    public boolean finished()
    {
        return this.finished;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    /**
     * The setters take primitives, which are boxed on assignment; incremental() and version() can
     * still return null when the JSON left those keys out and no setter was called.
     */
    public void setIncremental(boolean incremental) {
        this.incremental = incremental;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    public Boolean incremental()
    {
        return incremental;
    }


    public String revision()
    {
        return revision;
    }


    public Integer version()
    {
        return version;
    }

}
