package core.db;

/**
 * The application's database. This application keeps no data in one, so AppGlobals.database
 * stays empty.
 */
public class Database
{
}
