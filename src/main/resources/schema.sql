CREATE TABLE IF NOT EXISTS data_source_cfg (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    db_type VARCHAR(32),
    name VARCHAR(255),
    host VARCHAR(255),
    port VARCHAR(16),
    login_user VARCHAR(255),
    login_pwd VARCHAR(255),
    user VARCHAR(255),
    connect_enable VARCHAR(8)
);

CREATE TABLE IF NOT EXISTS compare_history (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    condition_content TEXT,
    create_date VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS compare_result (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    condition_id VARCHAR(64),
    table_name VARCHAR(255),
    content TEXT,
    sort VARCHAR(16),
    type VARCHAR(16),
    KEY idx_compare_result_condition (condition_id)
);

CREATE TABLE IF NOT EXISTS slice_index (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    data_source_id VARCHAR(64),
    `table` VARCHAR(255),
    `index` VARCHAR(255),
    type VARCHAR(64),
    disabled VARCHAR(16),
    KEY idx_slice_index_data_source (data_source_id)
);

CREATE TABLE IF NOT EXISTS user (
    username VARCHAR(64) NOT NULL PRIMARY KEY,
    password VARCHAR(255)
);
