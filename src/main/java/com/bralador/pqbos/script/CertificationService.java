package com.bralador.pqbos.script;

/**
 * Stand-in for the outside certification (authentication) service API that the script function
 * CertificationService calls. That service is not reachable from this build and is not rebuilt:
 * every call answers with an empty result, which scripts read as "not certified".
 */
public class CertificationService {

	/**
	 * @param strCertNo	certificate number
	 * @param strData	data to certify
	 * @return the service's answer; always "" here
	 */
	public String callCertificationService(String strCertNo, String strData) {
		// Neither argument is read, and every call returns the same value.
		return "";
	}
}
