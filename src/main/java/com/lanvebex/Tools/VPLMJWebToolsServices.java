package com.lanvebex.Tools;

import com.lanvebex.WebNavTools.util.VPLMJWebToolsM1Util;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.productNav.interfaces.IVPLMProductNav;
import com.matrixone.apps.domain.util.XSSUtil;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public final class VPLMJWebToolsServices
{
	private VPLMJWebToolsServices() {
	}

	/**
	 * Returns a new instance on every call; the class holds no state.
	 */
	public static VPLMJWebToolsServices getServicesInstance() {
		return new VPLMJWebToolsServices();
	}


	/**
	 * Returns the PLM1 address using the value of M1 ID field.
	 * @param iContext the user context
	 * @param iM1Id the M1 object id
	 * @param iURLSpec protocol and server, as "protocol://server"
	 * @return the PLM1 address, or null on failure
	 * @throws Exception
	 */
	public  String M1IdTo3DLiveURL(Context iContext , String iM1Id , String iURLSpec) throws Exception
	{

		String lRetValue = null ;
		String personName = iContext.getUser() ;
		// Drops the first five chars of the role. A shorter role throws here, outside the try and
		// before the context is prepared.
		String organizationName = iContext.getRole().substring(5) ;
		final String userInfo = "?User=" ;
		final String organizationInfo = "&Role=" ;
		boolean		 lContextUpdated	= false;
		PLMCoreModelerSession lModelerSession = null;

		final VPLMJWebToolsM1Util lM1UtilInstance = VPLMJWebToolsM1Util.getM1UtilInstance();

		// Whatever prepareContext returns is passed to postProcessContext in finally, so the
		// context is handled even when a later step fails.
		try{
			// Before using the modeler, we have to update the context
			lContextUpdated = lM1UtilInstance.prepareContext(iContext);

			// Get the current PLMCoreSession from the Context
			lModelerSession = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(iContext);
			// Open the session
			lModelerSession.openSession();

	    	// Retrieve the ProductNav modeler instance
			IVPLMProductNav lM1ProdNavModeler = (IVPLMProductNav) lModelerSession.getModeler("com.lanvebex.vplm.productNav.implementation.VPLMProductNav") ;

			List<String> lObjectIdList = new ArrayList<String>(1) ;
			lObjectIdList.add(iM1Id) ;

			// Only the first identifier returned is used.
			String lObjectPlmId =  VPLMJLogStreamUnstream.Stream(iContext,lM1ProdNavModeler.getPLMObjectIdentifiers(lObjectIdList)[0]);

			// Splitting URLSpec values
			String URLName = iURLSpec.substring(iURLSpec.indexOf(":")+3) ;
			String protocol= iURLSpec.substring(0,iURLSpec.indexOf(":"));
			
			String plmExternalId = lM1UtilInstance.getPlmExternalId(iM1Id, lM1ProdNavModeler, lModelerSession.getVPLMAccess());
			
			// A null external id is not encoded and appears as "null" in the address.
			if (null != plmExternalId) {
				plmExternalId = urlEncodeWithNoPluses(plmExternalId);
			}

			lRetValue = "PLM1://"+URLName+userInfo+personName+organizationInfo+organizationName+"&PLMID="+lObjectPlmId+"&Name="+plmExternalId+"&Protocol="+protocol;

		}catch (Exception e) {

			// Any failure is printed, and the method then returns null.
			e.printStackTrace() ;
		}finally{

			// The session is closed only if it was obtained.
			if (lModelerSession != null) {
				lModelerSession.closeSession(true) ;
			}
			lM1UtilInstance.postProcessContext(iContext, lContextUpdated);
		}

		return lRetValue ;
	}
	
	/**
	 * Encodes a value with XSSUtil.encodeForURL, writing each "+" of the result as "%20".
	 * @param iValue String to encode
	 * @return Resulting String
	 * @throws Exception
	 */
	private String urlEncodeWithNoPluses(final String iValue) throws Exception {
		String retValue = null;
		if (null != iValue) {
			retValue = XSSUtil.encodeForURL(iValue);
			// The result is rebuilt only when it contains a '+'; a null input returns null.
			if (retValue.indexOf("+") > -1) {
				StringBuffer buff = new StringBuffer();
				for (int i = 0; i < retValue.length(); i++) {
					if (retValue.charAt(i) == '+') {
						buff.append("%20");
					} else {
						buff.append(retValue.charAt(i));
					}
				}
				retValue = buff.toString();
			}
		}
		return retValue;
	}

}
