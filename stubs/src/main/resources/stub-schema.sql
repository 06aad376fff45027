-- Stand-ins' own tables: the names that the platform's question and resource services would give.
CREATE TABLE IF NOT EXISTS stub_ability_method (id bigint, name varchar(255));
CREATE TABLE IF NOT EXISTS stub_navigation_node (tfcode varchar(64), name varchar(255));
