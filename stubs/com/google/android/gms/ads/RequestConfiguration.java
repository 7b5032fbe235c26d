/*
 * Stand-in for Google Mobile Ads (AdMob; not served by any registry). Ad services are not rebuilt:
 * no ad is ever loaded, and each load reports ERROR_CODE_NO_FILL through the caller's listener.
 * The tags that ad requests would carry (child-directed treatment, under age of consent, content rating).
 */
package com.google.android.gms.ads;

public class RequestConfiguration
{
	public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
	public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
	public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

	public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;
	public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0;
	public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

	public static final String MAX_AD_CONTENT_RATING_G = "G";
	public static final String MAX_AD_CONTENT_RATING_PG = "PG";
	public static final String MAX_AD_CONTENT_RATING_T = "T";
	public static final String MAX_AD_CONTENT_RATING_MA = "MA";

	/**
	 * The SDK has getters for these; here only toBuilder reads them back.
	 */
	private final int m_nChildDirected;
	private final int m_nUnderAgeOfConsent;
	private final String m_strMaxAdContentRating;

	private RequestConfiguration(Builder objBuilder)
	{
		m_nChildDirected = objBuilder.m_nChildDirected;
		m_nUnderAgeOfConsent = objBuilder.m_nUnderAgeOfConsent;
		m_strMaxAdContentRating = objBuilder.m_strMaxAdContentRating;
	}

	public Builder toBuilder()
	{
		Builder objBuilder = new Builder();
		objBuilder.m_nChildDirected = m_nChildDirected;
		objBuilder.m_nUnderAgeOfConsent = m_nUnderAgeOfConsent;
		objBuilder.m_strMaxAdContentRating = m_strMaxAdContentRating;
		return objBuilder;
	}

	public static class Builder
	{
		private int m_nChildDirected = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
		private int m_nUnderAgeOfConsent = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
		private String m_strMaxAdContentRating = "";

		public Builder setTagForChildDirectedTreatment(int nTag)
		{
			m_nChildDirected = nTag;
			return this;
		}

		public Builder setTagForUnderAgeOfConsent(int nTag)
		{
			m_nUnderAgeOfConsent = nTag;
			return this;
		}

		public Builder setMaxAdContentRating(String strRating)
		{
			m_strMaxAdContentRating = strRating;
			return this;
		}

		public RequestConfiguration build()
		{
			return new RequestConfiguration(this);
		}
	}
}
