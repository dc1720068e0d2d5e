package com.fenbeza.android.endpoints.database.rows

import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.endpoints.EndpointInfo
import com.fenbeza.android.endpoints.ObfuscatorFactory
import com.fenbeza.android.endpoints.FenbezaEndpoint
import com.fenbeza.android.endpoints.database.rows.connectors.ConnectorReader
import com.fenbeza.android.endpoints.database.rows.connectors.ConnectorRow
import com.fenbeza.android.endpoints.database.rows.connectors.ConnectorRowDelete
import com.fenbeza.android.endpoints.database.rows.connectors.ConnectorRowWriter
import com.fenbeza.android.endpoints.policy.AuthRetriesCountQuery
import com.fenbeza.android.endpoints.policy.AuthRetriesCountUpdate
import com.fenbeza.android.endpoints.policy.GetPoliciesQuery
import com.fenbeza.android.endpoints.policy.PoliciesByGuidSelection
import com.fenbeza.android.endpoints.policy.PolicyInsert
import com.fenbeza.android.webapi.models.syncp.Policy

/**
 * Endpoint data rows factory.
 */
class EndpointFactory(

        private val obfuscatorFactory: ObfuscatorFactory
) {

	///////////////////////////////////////////////////////////////////////////
	// Factory methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new Fenbeza endpoint row from the given endpoint instance.
	 *
	 * @param endpoint
	 *      The Fenbeza endpoint.
	 */
	fun createFenbezaRow(endpoint: FenbezaEndpoint): FenbezaRow {
		return FenbezaRow(endpoint)
	}

	/**
	 * Creates a delete row query.
	 *
	 * @param id
	 *      Id of the row which will be deleted.
	 */
	fun createFenbezaRowDelete(id: Int): FenbezaRowDelete {
		// Fenbeza and RAN rows are deleted by integer id, while connector rows are deleted by
		// GUID.
		return FenbezaRowDelete(id)
	}

	/**
	 * Creates a query that returns amount of consecutive auth retries of a connector endpoint.
	 *
	 * @param connectorGuid
	 *      Connector GUID.
	 */
	fun createAuthRetriesCountQuery(connectorGuid: String): AuthRetriesCountQuery {
		// Looked up by connector GUID, the same key createAuthRetriesCountUpdate writes under.
		return AuthRetriesCountQuery(connectorGuid)
	}

	/**
	 * Creates a new RAN endpoint row from the given endpoint instance.
	 *
	 * @param endpoint
	 *      The connector endpoint instance.
	 */
	fun createRanRow(endpoint: ConnectorEndpoint): RanRow {
		return RanRow(endpoint)
	}

	/**
	 * Creates a new connector row writer.
	 *
	 * @param connector
	 *      The connector for which a row will be created.
	 */
	fun createConnectorRowWriter(connector: EndpointInfo): ConnectorRowWriter {
		return ConnectorRowWriter(connector)
	}

	/**
	 * Creates a delete row query.
	 *
	 * @param id
	 *      Id of the row which will be deleted.
	 */
	fun createRanRowDelete(id: Int): RanRowDelete {
		return RanRowDelete(id)
	}

	/**
	 * Creates a new policies query.
	 */
	fun createGetPoliciesQuery(): GetPoliciesQuery {
		return GetPoliciesQuery(obfuscatorFactory)
	}

	/**
	 * Creates a new connector row.
	 *
	 * @param connector
	 *      The connector instance with the data to use.
	 */
	fun createConnectorRow(connector: EndpointInfo): ConnectorRow {
		return ConnectorRow(connector)
	}

	/**
	 * Creates a new policies by API point GUID query.
	 *
	 * @param apiPointGuid
	 *      API point GUID.
	 */
	fun createPoliciesByGuidSelection(apiPointGuid: String): PoliciesByGuidSelection {
		return PoliciesByGuidSelection(apiPointGuid)
	}

	/**
	 * Creates a delete row query.
	 *
	 * @param connectorGuid
	 *      GUID of the row which will be deleted.
	 */
	fun createConnectorRowDelete(connectorGuid: String): ConnectorRowDelete {
		// The connector GUID is the delete key here, not an integer row id.
		return ConnectorRowDelete(connectorGuid)
	}

	/**
	 * Creates a new connector reader.
	 */
	fun createConnectorReader(): ConnectorReader {
		return ConnectorReader()
	}

	/**
	 * Creates a new policy insertion query.
	 *
	 * @param apiPointGuid
	 *      API point GUID the policy belongs to.
	 * @param policy
	 *      The policy to insert.
	 */
	fun createPolicyInsert(apiPointGuid: String, policy: Policy): PolicyInsert {
		val obfuscator = obfuscatorFactory.getObfuscator(apiPointGuid)
		return PolicyInsert(apiPointGuid, policy, obfuscator)
	}

	/**
	 * Creates an auth retries count update query.
	 *
	 * @param connectorGuid
	 *      Connector GUID.
	 * @param retries
	 *      Amount of consecutive auth retries for the connector.
	 */
	fun createAuthRetriesCountUpdate(connectorGuid: String, retries: Int): AuthRetriesCountUpdate {
		// The retries value is passed through as an absolute count; any increment or reset has to
		// be computed by the caller before this call.
		return AuthRetriesCountUpdate(connectorGuid, retries)
	}
}
