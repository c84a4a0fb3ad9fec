/*
 * Describes one request of the LOCAL_CAMPAIGNS query type and holds the slots its outcome is
 * written into: a campaign list, a Result of counts, or an Error. The type and id are fixed
 * through Query's constructor. Mode, campaigns, result and error can all be changed later through
 * setters, and the has* methods let a caller check which outcome is present before reading it.
 */
package com.batch.android.g1;

import java.util.ArrayList;
import java.util.List;

public class LocalCampaignQuery
    extends Query
{

    // -----------------------------------------------------

    //region Enums

    public enum Mode
    {
        MEP,

        CEP
    }

    //endregion

    // -----------------------------------------------------

    //region Inner classes

    public static class Result
    {
        private final Integer total;

        private final List<Entry> entries;

        public static class Entry
        {
            private final Integer first;

            private final Integer second;

            public Entry(Integer first, Integer second)
            {
                this.first = first;
                this.second = second;
            }

            public Integer getSecond()
            {
                return second;
            }

            public Integer getFirst()
            {
                return first;
            }
        }

        public Result(Integer total, List<Entry> entries)
        {
            // total and each entry's first and second are boxed Integers and may be null; the
            // entries list is stored as passed.
            this.total = total;
            this.entries = entries;
        }

        public Integer getTotal()
        {
            return total;
        }

        public List<Entry> getEntries()
        {
            return entries;
        }
    }

    public static class Error
    {
        /**
         * Starts as 0, with a null message, until the setters are called, since no constructor
         * takes values.
         */
        private int code;

        private String message;

        public int getCode()
        {
            return code;
        }

        public String getMessage()
        {
            return message;
        }

        @Override
        public String toString()
        {
            return "Error{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
        }

        public void setCode(int code)
        {
            this.code = code;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }
    }

    //endregion


    // -----------------------------------------------------

    //region Fields

    private Mode mode;

    private List<com.batch.android.t.b> campaigns;

    private Result result;

    private Error error;

    //endregion


    // -----------------------------------------------------

    //region Local Campaign Query

    public LocalCampaignQuery(String id, Mode mode)
    {
        // Query rejects a null id with a NullPointerException; mode is not checked and may be
        // null.
        super(com.batch.android.f1.f.LOCAL_CAMPAIGNS, id);
        this.mode = mode;
    }

    //endregion

    // -----------------------------------------------------

    //region Accessors

    public List<com.batch.android.t.b> getCampaigns()
    {
        // A null list comes back as a new empty list that is not stored, so adding to it does not
        // change this query.
        return campaigns != null ? campaigns : new ArrayList<>();
    }

    public List<com.batch.android.t.b> getDisplayableCampaigns()
    {
        // Always returns a new list, never the stored one; a null list and an empty list both give
        // an empty result.
        List<com.batch.android.t.b> displayableCampaigns = new ArrayList<>();
        if(campaigns == null || campaigns.isEmpty()){
            return displayableCampaigns;
        }
        for(com.batch.android.t.b campaign : campaigns)
        {
            // Keeps only the campaigns whose boolean field l is true, in their original order.
            if(campaign.l){
                displayableCampaigns.add(campaign);
            }
        }

        return displayableCampaigns;
    }

    public Result getResult()
    {
        return result;
    }

    public Error getError()
    {
        return error;
    }

    public Mode getMode()
    {
        return mode;
    }

    public boolean hasCampaigns()
    {
        // False for both a null and an empty list, matching the cases where
        // getDisplayableCampaigns returns an empty list early.
        return campaigns != null && !campaigns.isEmpty();
    }

    public boolean hasResult()
    {
        return result != null;
    }

    public boolean hasError()
    {
        return error != null;
    }

    public void setCampaigns(List<com.batch.android.t.b> campaigns)
    {
        this.campaigns = campaigns;
    }

    public void setError(Error error)
    {
        this.error = error;
    }

    public void setMode(Mode mode)
    {
        this.mode = mode;
    }

    public void setResult(Result result)
    {
        this.result = result;
    }

    //endregion
}
