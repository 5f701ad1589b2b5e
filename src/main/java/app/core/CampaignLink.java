/*
 * An ad link whose campaign id is read from the query parameters of its url.
 */
package app.core;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public final class CampaignLink extends BaseAd
{
	
	public CampaignLink(String name, String url, boolean enabled, String packageName, boolean closeable)
	{
		super(name, url, enabled, packageName, closeable);
	}
	
	
	   /**
	    * Returns the last campaign_id value in the url's query and also stores it in campaignId.
	    * For "?x=1&campaign_id=42" it gives "42". A url with no query parameters gives "Testing
	    * Mode". Parameters without campaign_id, or a URISyntaxException, leave the value as "".
	    */
	   public String getCampaignId()
	   {
		  String campaignURI = this.getUrl();
		  campaignId= "";

	        try {
	            // URLEncodedUtils decodes percent escapes as UTF-8, so the returned value is
	            // already decoded.
	            List<NameValuePair> result = URLEncodedUtils.parse(new URI(campaignURI), "UTF-8");
	 
	            if(result.size()>0){

	                // get specific parameter
	                for (int i = 0; i < result.size(); i++) {
	                    NameValuePair pair = result.get(i);
	                    if (pair.getName().equals("campaign_id"))
	                    {                    	
	                    	campaignId = pair.getValue();
	                    }
	                }
	            }
	            else
	            {campaignId = "Testing Mode";}
	 
	        } catch (URISyntaxException ex) {
	            ex.printStackTrace();
	            
	        }
		    
		return campaignId;  	

		    }

	
	

}
