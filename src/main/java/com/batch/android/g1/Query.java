package com.batch.android.g1;

/**
 * Representation of a query
 */
public abstract class Query
{
    /**
     * Query ID
     */
    private final String queryId;

    /**
     * Query type
     */
    private final com.batch.android.f1.f queryType;

    /**
     * Base query
     *
     * @param queryType query type
     * @param queryID query ID
     */
    public Query( com.batch.android.f1.f queryType, String queryID)
    {
        // queryID is checked first, so when both arguments are null the message names queryID.
        if (queryID == null)
        {
            throw new NullPointerException("queryID==null");
        }
        if (queryType == null)
        {
            throw new NullPointerException("queryType==null");
        }

        // Both fields are final and non-null from here on, so getId and getType never return null.
        this.queryId = queryID;
        this.queryType = queryType;
    }

    /**
     * Query ID
     *
     * @return the ID of the query
     */
    public String getId()
    {
        return queryId;
    }

    /**
     * Query type
     *
     * @return the query type
     */
    public com.batch.android.f1.f getType()
    {
        return queryType;
    }
}
